/*
 * When the main screen's ad fails to load, swaps the ad container out for the placeholder view;
 * MainNativeAdListener swaps them back once an ad loads.
 */
package app.videoui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Activity_Main;

public class MainAdListener extends AdListener {
    public final Activity_Main activity;

    public MainAdListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.activity.adPlaceholder.setVisibility(View.VISIBLE);
        this.activity.adContainer.setVisibility(View.GONE);
    }
}
