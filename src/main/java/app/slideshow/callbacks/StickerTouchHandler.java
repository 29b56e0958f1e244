/*
 * Responds to touches on sticker panel views in SlideShowActivity. A tap opens the subtitle dialog
 * for the subtitle fragment's current subtitleId, passing false, while presses and releases are
 * ignored.
 */
package app.slideshow.callbacks;

import android.view.MotionEvent;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.slideshow.panel.IconPanelView;
import app.sticker.StickerTouchListener;
import app.slideshow.clip.SubtitleFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Touch handler for sticker interactions in SlideShowActivity.
 */
public final class StickerTouchHandler implements StickerTouchListener {

    public final SlideShowActivity activity;

    public StickerTouchHandler(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerTapped(IconPanelView view, MotionEvent event) {
        SubtitleFragment subtitleFragment = activity.subtitleFragment;

        // A tap when no subtitle fragment exists throws before any dialog opens.
        if (subtitleFragment == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        activity.showSubtitleDialog(subtitleFragment.subtitleId, false);
        return;
    }

    @Override
    public void onStickerPressed(IconPanelView view, MotionEvent event) {
        return;
    }

    @Override
    public void onStickerReleased(IconPanelView view, MotionEvent event) {
        return;
    }
}
