/*
 * Cancels the dialog on any button press; the owner passed in is not stored.
 */
package app.editor.ui;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(final VideoListAdapter owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
