/*
 * Non-cancelable dialog without a title bar on a transparent window, showing a progress bar and a
 * loading-image label. Its overrides supply the layout, the view lookups and the window setup; the
 * show and click hooks do nothing.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.util.Objects;

public class ProgressDialog extends BaseDialog {
    public TextView progressText;

    public ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
    }


    @Override
    public void initViews() {
        this.progressText = (TextView) findViewById(R.id.text_progress);
        this.progressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        // Label starts with the loading-image string resource.
        progressText.setText(R.string.loading_image);
    }

    @Override
    public void setupWindow() {

        // The back key cannot close it, so it must be dismissed from code.
        setCancelable(false);

        // requestWindowFeature only takes effect if called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Throws if the dialog has no window.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onPreShow() {

    }

    @Override
    public void bindClicks() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.diag_progress;
    }

}
