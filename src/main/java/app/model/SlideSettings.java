package app.model;

/**
 * Represents the settings for an image slide, including the visibility state,
 * path, title, duration, and label.
 */
public final class SlideSettings {
    public boolean visible;
    public String path;
    public String title;
    public int duration;
    public String label;

    /**
     * visible is not a parameter here, so every new instance starts with visible false.
     */
    public SlideSettings(long addedTimestamp, String path, String title, int duration, String label) {
        this.path = path;
        this.title = title;
        this.duration = duration;
        this.label = label;
    }
}
