package app.model;

/**
 * A mutable container for an integer index and a changed flag.
 */
public final class IndexHolder {
    public int index;
    /**
     * Starts false, and nothing in this class ever sets it.
     */
    public boolean changed = false;

    public IndexHolder(int index) {
        this.index = index;
    }
}
