/*
 * Renders each native ad loaded for the settings activity into its ad container. It destroys the
 * previously held ad, keeps the new one in activity.nativeAd, restores the container if a failure
 * had hidden it, and inflates ads_native_google. It then registers and fills the icon, headline,
 * body, media and call-to-action views and binds the ad. Last, it replaces whatever the container
 * held with the new view.
 */
package app.videoui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Setting_Activity;

public class SettingNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Setting_Activity activity;

    public SettingNativeAdListener(Setting_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Destroying before reassigning releases the earlier ad; without it, each reload would
        // leave the old ad alive.
        if (this.activity.nativeAd != null) {
            this.activity.nativeAd.destroy();
        }
        this.activity.nativeAd = unifiedNativeAd;
        // Only undoes the GONE state set by SettingAdListener; a visible container is left
        // untouched.
        if (this.activity.adContainer.getVisibility() == View.GONE) {
            this.activity.adContainer.setVisibility(View.VISIBLE);
            this.activity.adPlaceholder.setVisibility(View.GONE);
        }
        // A null parent means the inflated view is attached only by the addView call at the end.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // The media height is one fifth of the screen height stored by Splash_Screen, e.g. 2400 /
        // 5 = 480 px, truncated for values that are not multiples of 5. Width fills the parent.
        layoutParams.height = Splash_Screen.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The icon image is read from the ads library's implementation class
                if (unifiedNativeAd.getIcon() == null) {
            // With no icon, the icon view is removed from the layout (GONE).
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        // A null body or call to action is hidden with INVISIBLE, which keeps its space so the
        // layout does not reflow.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        // Binding comes after every asset view is set and filled.
        adView.setNativeAd(unifiedNativeAd);

        // Removing the old views first leaves only the newest ad in the container.
        this.activity.adContainer.removeAllViews();
        this.activity.adContainer.addView(adView);
    }
}
