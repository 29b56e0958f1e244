/*
 * Offers export, draft and discard, and passes the tapped view to the listener, which tells the
 * three choices apart by the view's id.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

/**
 * Asks what to do with the edited video: export it, keep it as a draft or discard.
 */
public class SaveDialog extends BaseDialog implements View.OnClickListener {

    public SaveListener listener;

    public interface SaveListener {
        void onClick(View view);
    }

    public SaveDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dial_save;
    }

    @Override
    public void bindClicks() {
        findViewById(R.id.tv_export).setOnClickListener(this);
        findViewById(R.id.tv_draft).setOnClickListener(this);
        findViewById(R.id.tv_discard).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener the taps are ignored, and the dialog never closes itself.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
