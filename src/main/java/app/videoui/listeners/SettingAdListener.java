/*
 * When the settings screen's ad fails to load, shows the placeholder and hides the ad container;
 * SettingNativeAdListener reverses this when an ad arrives.
 */
package app.videoui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Setting_Activity;

public class SettingAdListener extends AdListener {
    public final Setting_Activity activity;

    public SettingAdListener(Setting_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.activity.adPlaceholder.setVisibility(View.VISIBLE);
        this.activity.adContainer.setVisibility(View.GONE);
    }
}
