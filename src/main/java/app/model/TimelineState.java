package app.model;

import app.editor.sticker.DrawableSticker;

/**
 * A sticker's time range and placement on the timeline.
 */
public final class TimelineState {

       public long startTime;
       public long endTime;
       /**
        * Each instance gets its own zeroed Bounds, so editing one sticker's box never touches
        * another's.
        */
       public Bounds box = new Bounds(0, 0, 0, 0);
       public DrawableSticker sticker;
       public int level;
       public boolean locked;

    /**
     * level is not set here and starts at 0.
     */
    public TimelineState(long startTime, long endTime, DrawableSticker sticker, boolean locked) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.sticker = sticker;
        this.locked = locked;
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
}
