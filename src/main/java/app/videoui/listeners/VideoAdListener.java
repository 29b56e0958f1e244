/*
 * When the video screen's ad fails to load, shows the placeholder and hides the ad container.
 * VideoNativeAdListener makes the container visible again, and hides the placeholder, on the next
 * successful load.
 */
package app.videoui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

/**
 * Listener for Google Ads in Video Activity
 */
public class VideoAdListener extends AdListener {
    public final View_Video_Activity activity;

    public VideoAdListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.activity.adPlaceholder.setVisibility(View.VISIBLE);
        this.activity.adContainer.setVisibility(View.GONE);
    }
}
