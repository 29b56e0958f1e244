/*
 * Bundles a saved video's slides, file paths, title, theme id, clip info, thumbnail path and
 * creation time. The constructor requires the two lists, the title and the thumbnail path to be
 * non-null.
 */
package app.model;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a video project, encapsulating its metadata, associated images, and file paths.
 */
public final class VideoProject {

    public ArrayList<String> paths;
    public String videoTitle;
    public ArrayList<ImageSlideObj> images;
    public int themeId;
    public ClipInfo clip;
    public String thumbPath;
    public long createdTime;

    public VideoProject(ArrayList<ImageSlideObj> images, ArrayList<String> paths, String videoTitle, int themeId, ClipInfo clip, String thumbPath, long createdTime) {
        // Each failed check throws a NullPointerException carrying the label passed, so the throw
        // null lines are not reached; clip and the numbers are not checked.
        if (images == null) {
            Intrinsics.checkNotNullParameter(null, "listImage");
            throw null;
        }
        if (paths == null) {
            Intrinsics.checkNotNullParameter(null, "listPath");
            throw null;
        }
        if (videoTitle == null) {
            Intrinsics.checkNotNullParameter(null, "videoTitle");
            throw null;
        }
        if (thumbPath == null) {
            Intrinsics.checkNotNullParameter(null, "pathThumb");
            throw null;
        }
        // The lists are kept by reference, so later changes to the caller's lists appear here.
        this.images = images;
        this.paths = paths;
        this.videoTitle = videoTitle;
        this.themeId = themeId;
        this.clip = clip;
        this.thumbPath = thumbPath;
        this.createdTime = createdTime;
    }
}
