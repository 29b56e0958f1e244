package app.model;

/**
 * A mutable container for a colour value and a selected flag.
 */
public final class ColorItem {
    public int color;
    /**
     * Starts false, and nothing in this class ever sets it.
     */
    public boolean selected = false;

    public ColorItem(int color) {
        this.color = color;
    }
}
