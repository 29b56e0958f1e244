/*
 * Asks for confirmation before deleting the video the activity shows. It builds an AlertDialog
 * whose Yes button goes to DeleteConfirmListener and whose No button goes to DeleteCancelListener.
 */
package app.videoui.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

/**
 * Click listener for delete button
 */
public class DeleteClickListener implements View.OnClickListener {
    public final View_Video_Activity activity;

    public DeleteClickListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The path is read once, at click time, and handed to the confirm listener, so a later
        // change to lastVideoPath does not change which file Yes deletes.
        String currentPath = this.activity.lastVideoPath;
        
        AlertDialog deleteDialog = new AlertDialog.Builder(this.activity).create();
        deleteDialog.setTitle("Delete Video");
        deleteDialog.setMessage("Are You Sure Want To Delete Video?");
        
        deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", 
                new DeleteConfirmListener(this.activity, currentPath));
        
        deleteDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", 
                new DeleteCancelListener(this.activity));
        
        deleteDialog.show();
    }
}
