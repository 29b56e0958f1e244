/*
 * Runnable that moves the slideshow's custom seek bar to a given progress value, reaching the
 * activity through an ActivityHolder. It changes a view, so it belongs on the UI thread.
 */
package app.slideshow.callbacks;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;

public class SeekProgressTask implements java.lang.Runnable {

    public final ActivityHolder owner;
    public final int progress;
    public SeekProgressTask(ActivityHolder owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        ((CustomSeekBarVideo)
                owner.activity.findCachedView(R.id.seek_custom)).setProgress(progress);
    }
}
