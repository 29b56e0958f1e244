package app.model;

/**
 * Represents information about a specific video clip in the project,
 * including its timing details and associated metadata.
 */
public final class ClipInfo {
    public String title;
    public String label;
    public String thumbPath;
    public long startTime;
    public long endTime;
    public long duration;
    public int status;

    public ClipInfo() {
    }

    public ClipInfo(String title, String label, String thumbPath, long startTime, long endTime, long duration, int status) {
        this.title = title;
        this.label = label;
        this.thumbPath = thumbPath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.status = status;
    }

    /**
     * Only startTime changes. duration is a separate field and keeps its old value.
     */
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * duration is not recomputed here either, so it can drift from endTime minus startTime.
     */
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
