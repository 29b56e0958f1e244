/*
 * Pages like a ViewPager but never intercepts touches from its children, so a gesture a child
 * handles is not taken over for swiping.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class CustomViewPager extends ViewPager {
    /**
     * Returning false keeps every touch with the child under the finger; the pager sees only
     * events that no child consumes.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * A null context or attribute set throws, so this constructor serves inflation only.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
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
