package video.slideshow.app.core.ui.sticker.view;

import android.view.MotionEvent;

import app.slideshow.panel.IconPanelView;
import app.sticker.StickerTouchListener;

/** The zoom handle: while it is held, the selected sticker grows or shrinks after the finger. */
public final class ZoomIconEvent implements StickerTouchListener {
    @Override
    public void onStickerTapped(IconPanelView view, MotionEvent event) {
    }

    @Override
    public void onStickerPressed(IconPanelView view, MotionEvent event) {
        view.zoomCurrentSticker(event);
    }

    @Override
    public void onStickerReleased(IconPanelView view, MotionEvent event) {
    }
}
