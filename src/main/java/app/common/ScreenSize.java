package app.common;

/** The preview surface's size in pixels, set by the renderer when the surface changes. */
public final class ScreenSize {
    public static int width;
    public static int height;

    private ScreenSize() {
    }
}
