/*
 * A plain TextView whose constructor throws on a null context or attribute set, so it can only be
 * created with attributes, as during inflation; this class applies no styling of its own.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewItalic extends TextView {
    public TextViewItalic(Context context, AttributeSet attrs) {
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
