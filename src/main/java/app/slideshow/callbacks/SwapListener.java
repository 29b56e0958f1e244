/*
 * RatioDialog listener that keeps a final reference to the SwapActivity it was built for and
 * declares no methods of its own.
 */
package app.slideshow.callbacks;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;

import app.ui.dialog.RatioDialog;

/**
 * Listener for RatioDialog callbacks.
 */
public final class SwapListener implements RatioDialog.RatioListener {

    public final SwapActivity activity;

    public SwapListener(SwapActivity activity) {
        this.activity = activity;
    }

}
