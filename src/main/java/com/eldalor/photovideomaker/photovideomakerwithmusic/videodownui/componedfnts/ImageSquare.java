/*
 * Shows images as an AppCompatImageView but measures the height from the width constraint, so an
 * exact width gives an equal height.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageSquare extends AppCompatImageView {
    public ImageSquare(Context context, AttributeSet attrs) {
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

    /**
     * Both specs are the width spec: an exact width of 150 yields a 150 by 150 view whatever
     * height the parent offered.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
