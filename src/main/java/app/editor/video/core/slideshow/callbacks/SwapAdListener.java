package app.editor.video.core.slideshow.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;

/**
 * AdMob listener for the swap screen's native ad: a failed load shows the fallback layout again.
 */
public class SwapAdListener extends AdListener {

    public final SwapActivity activity;

    public SwapAdListener(SwapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempLayout.setVisibility(View.VISIBLE);
    }
}
