/*
 * Dialog button handler that only dismisses the dialog; the adapter given to the constructor is
 * not kept.
 */
package app.editor.ui;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(final VideoListAdapter videoListAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
