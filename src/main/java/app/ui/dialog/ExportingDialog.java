/*
 * Shows a non-cancelable progress dialog with a determinate circular loading animation while a
 * video export runs. Touches outside and the back key do not close it; releasing back shows a
 * toast instead. When the circle animation ends, successful or not, the dialog dismisses itself,
 * which passes control to whatever dismiss listener the caller set, such as the
 * ExportDismissListener installed by ExportDialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Progress dialog shown while a video is exported.
 */
public final class ExportingDialog extends BaseDialog
        implements DialogInterface.OnKeyListener, AnimatedCircleLoadingView.AnimationListener {

    @Override
    public int getLayout() {
        return R.layout.dial_exporting;
    }

    @Override
    public void bindClicks() {
    }

    @Override
    public void initViews() {
        AnimatedCircleLoadingView circleLoadingView = (AnimatedCircleLoadingView) findViewById(R.id.circle_loading_view);
        // The circle starts in determinate mode, so its progress depends on whatever code updates
        // this view; the dialog itself sets none.
        circleLoadingView.startDeterminate();
        ((AnimatedCircleLoadingView) findViewById(R.id.circle_loading_view)).setAnimationListener(this);
        // Together with the key listener these keep the dialog open until onAnimationEnd dismisses
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnKeyListener(this);
    }

    @Override
    public void onCreateExtra() {

    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every key returns false, so normal handling continues; since the dialog is not cancelable,
     * back still does not close it.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            default:
                return (false);

            case KeyEvent.KEYCODE_BACK:
                if (keyEvent == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Showing the toast only on key release gives one toast per back press instead of
                // two for down and up.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    Toast.makeText(getContext(), R.string.the_export_running, Toast.LENGTH_SHORT).show();
                }
                return (false);
        }
    }

    public ExportingDialog(Context context) {
        super(context);
    }

    /** The circle has finished: closing the dialog hands over to its dismiss listener. */
    @Override
    public void onAnimationEnd(boolean success) {
        // success is not checked, so the dialog closes after both a successful and a failed
        // animation.
        dismiss();
    }
}
