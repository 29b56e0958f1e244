package app.editor.sticker;

import android.graphics.drawable.Drawable;

import app.sticker.StickerItem;

/** A picture sticker (from the sticker assets). */
public class DrawableSticker extends StickerItem {
    public DrawableSticker(Drawable drawable, String stickerId) {
        super(drawable, stickerId);
    }
}
