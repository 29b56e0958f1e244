/*
 * Shows the exit question and passes a tap on yes or no to the listener, which decides what each
 * one does by the view it is given.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

/**
 * Asks before leaving the editor: yes leaves, no stays.
 */
public class ExitDialog extends BaseDialog implements View.OnClickListener {

    public View.OnClickListener listener;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dial_exit_editor;
    }

    @Override
    public void bindClicks() {
        findViewById(R.id.tv_exit_yes).setOnClickListener(this);
        findViewById(R.id.tv_exit_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the taps do nothing and the dialog stays open.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
