/*
 * Builds and shows a native ad in the video activity each time one loads. It destroys the ad
 * already held in activity.nativeAd, stores the new ad, and switches the container back from
 * placeholder mode if needed. It then inflates ads_native_google, registers and fills its icon,
 * headline, body, media and call-to-action views, and binds the ad. Finally it swaps the result
 * into adContainer.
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
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

/**
 * Listener for loading Google Native Ads in Video Activity
 */
public class VideoNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final View_Video_Activity activity;

    public VideoNativeAdListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // The previous ad must be destroyed here, because the reference to it is overwritten on
        // the next line and lost.
        if (this.activity.nativeAd != null) {
            this.activity.nativeAd.destroy();
        }
        this.activity.nativeAd = nativeAd;
        
        // The placeholder is hidden only when the container was GONE, which is the state
        // VideoAdListener leaves after a failure.
        if (this.activity.adContainer.getVisibility() == View.GONE) {
            this.activity.adContainer.setVisibility(View.VISIBLE);
            this.activity.adPlaceholder.setVisibility(View.GONE);
        }
        
        // Inflated without a parent; it becomes attached only through adContainer.addView below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater()
                .inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // The media height is one fifth of Splash_Screen.screenHeight using integer division, e.g.
        // 1280 / 5 = 256 px. A screenHeight of 0 leaves the media view with no height.
        layoutParams.height = Splash_Screen.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The icon image is read from the ads library's implementation class
                if (nativeAd.getIcon() == null) {
            // No icon: GONE, so the headline and body close the gap.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing body or call to action uses INVISIBLE, which reserves its space and keeps the
        // layout stable between ads.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // Called after all asset views are registered and populated.
        adView.setNativeAd(nativeAd);

        // Removing the old view first means repeated loads never stack ad views in the container.
        this.activity.adContainer.removeAllViews();
        this.activity.adContainer.addView(adView);
    }
}
