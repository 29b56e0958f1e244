/*
 * Lays out children as a RelativeLayout whose width is measured from the height constraint, which
 * makes the frame as wide as it is tall when given exact sizes.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

public final class FrameSquare extends RelativeLayout {
    public FrameSquare(Context context, AttributeSet attrs) {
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
     * Passes the height spec in place of the width spec. With exact specs of 300 wide by 200 tall,
     * the frame measures 200 by 200.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
