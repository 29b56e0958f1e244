/*
 * Carries out a confirmed delete: it passes the stored activity and path to
 * View_Video_Activity.deleteVideo, then closes the dialog.
 */
package app.videoui.listeners;

import android.content.DialogInterface;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

/**
 * Listener for delete confirmation
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final View_Video_Activity activity;
    /**
     * Path captured when the dialog opened; it is null if lastVideoPath was null then.
     */
    public final String videoPath;

    public DeleteConfirmListener(View_Video_Activity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        View_Video_Activity.deleteVideo(activity, videoPath);
        dialog.dismiss();
    }
}
