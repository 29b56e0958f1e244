package app.model;

import app.slideshow.panel.SubtitleSticker;

/**
 * Media file list cell
 *
 */
public final class TrackState {

    public long startTime;
    public long endTime;
    /**
     * Each track gets its own Bounds with all sides 0, so instances never share a box.
     */
    public Bounds box = new Bounds(0, 0, 0, 0);
    public SubtitleSticker settings;
    public boolean muted;
    public int index;

    /**
     * index is not set here and starts at 0. box keeps its zero default.
     */
    public TrackState(String path, long startTime, long endTime, SubtitleSticker settings, boolean muted) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.settings = settings;
        this.muted = muted;

    }

    public static final class Bounds {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public static final class FloatRect {
        public float left;
        public float top;
        public float right;
        public float bottom;

        public FloatRect(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
