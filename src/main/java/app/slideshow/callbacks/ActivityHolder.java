/*
 * Wraps a SlideShowActivity as a RenderListener, so PlayStateTask and SeekProgressTask can reach
 * the activity through it.
 */
package app.slideshow.callbacks;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.callbacks.RenderListener;

public final class ActivityHolder implements RenderListener {

    public final SlideShowActivity activity;
    public ActivityHolder(SlideShowActivity activity) {
        this.activity = activity;
    }
}
