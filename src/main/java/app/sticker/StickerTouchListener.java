package app.sticker;

import android.view.MotionEvent;

import app.slideshow.panel.IconPanelView;

/** What a handle of the selected sticker does: pressed (down and while held), released, tapped. */
public interface StickerTouchListener {
    void onStickerTapped(IconPanelView view, MotionEvent event);

    void onStickerPressed(IconPanelView view, MotionEvent event);

    void onStickerReleased(IconPanelView view, MotionEvent event);
}
