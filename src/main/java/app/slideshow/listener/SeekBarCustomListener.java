package app.slideshow.listener;

/**
 * The timeline's host: a tap on an empty subtitle or sticker row clears the selection.
 */
public interface SeekBarCustomListener {
    void clearStickerSelection();
}
