/*
 * Handles the negative button of the delete dialog built by DeleteClickListener: it closes the
 * dialog and touches no file.
 */
package app.videoui.listeners;

import android.content.DialogInterface;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

/**
 * Listener for delete cancellation
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final View_Video_Activity activity;

    public DeleteCancelListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
