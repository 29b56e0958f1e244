package app.model;

public final class StickerTab {

    public int thumbClick;
    public int thumb;

    /**
     * The arguments are thumb then thumbClick, the reverse of the field order.
     */
    public StickerTab(int thumb, int thumbClick) {
        this.thumb = thumb;
        this.thumbClick = thumbClick;
    }
}
