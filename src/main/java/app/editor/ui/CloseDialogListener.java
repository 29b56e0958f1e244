package app.editor.ui;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {

    public CloseDialogListener(final VideoListAdapter owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
