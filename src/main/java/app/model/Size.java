package app.model;

public final class Size {

    public int height;
    public int width;

    /**
     * The arguments are width then height, the reverse of the field order.
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
