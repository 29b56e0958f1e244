/*
 * Behaves as a plain EditText. Its only addition is a constructor that throws on a null context or
 * attribute set, which limits creation to inflation with attributes.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextBold extends EditText {
    public EditTextBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (attrs == null) {
            Intrinsics.checkNotNullParameter(null, "attrs");
            throw null;
        }
    }
}
