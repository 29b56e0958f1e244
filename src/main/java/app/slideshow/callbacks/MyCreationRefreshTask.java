package app.slideshow.callbacks;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;

/**
 * Calls back into the activity that owns the given PrepareFilesTask.
 */
public class MyCreationRefreshTask implements Runnable {
    public final MyCreationActivity.PrepareFilesTask host;

    public MyCreationRefreshTask(MyCreationActivity.PrepareFilesTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Reaches the activity through the task's own field, so it acts on whichever activity that
        // task references.
        host.activity.loadInitialFragment();
    }
}
