package app.slideshow.sticker.view;

import android.graphics.drawable.Drawable;

import app.sticker.StickerTouchListener;

/**
 * A handle drawn at a corner of the selected sticker (position 0 top left, 1 top right, 2 bottom
 * left, 3 bottom right); iconEvent says what it does.
 */
public final class PanelIcon {
    public final Drawable drawable;
    public final int position;
    public StickerTouchListener iconEvent;
    public float x;
    public float y;

    public PanelIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }
}
