package video.slideshow.app.core.ui.sticker.view;

import android.view.MotionEvent;

import app.slideshow.panel.IconPanelView;
import app.sticker.StickerTouchListener;

/** The delete handle: a tap removes the selected sticker from the panel. */
public final class DeleteIconEvent implements StickerTouchListener {
    @Override
    public void onStickerTapped(IconPanelView view, MotionEvent event) {
        view.removeCurrentSticker();
    }

    @Override
    public void onStickerPressed(IconPanelView view, MotionEvent event) {
    }

    @Override
    public void onStickerReleased(IconPanelView view, MotionEvent event) {
    }
}
