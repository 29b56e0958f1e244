package app.sticker;

/** Told when the sticker panel selects a sticker or drops its selection. */
public interface StickerSelectionListener {
    void clearSelection();

    void onStickerSelected(StickerItem item);
}
