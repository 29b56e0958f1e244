/*
 * Renders each native ad that loads for Exit_Activity into its nativeAdContainer. It frees the
 * previous ad and keeps the new one on the activity. It shows the container in place of the
 * placeholder, inflates ads_native_google, and binds the icon, headline, body, media and
 * call-to-action views. It fills each from the ad, then attaches the ad and swaps the view into
 * the container. It works with AdFailedListener through the same two views.
 */
package app.promo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AdUtils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Exit_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Exit_Activity activity;

    public NativeAdLoadedListener(Exit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The old ad is destroyed while the activity still holds it, because overwriting the field
        // first would leave nothing to call destroy on.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        // The views are only changed from the GONE state that AdFailedListener sets, so a second
        // ad load leaves them as they are.
        if (activity.nativeAdContainer.getVisibility() == View.GONE) {
            activity.nativeAdContainer.setVisibility(View.VISIBLE);
            activity.adPlaceholder.setVisibility(View.GONE);
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // The height comes from Splash_Screen.screenHeight, not from an Exit_Activity value, so a
        // 2400 px screen gives a 480 px media view.
        int i = Splash_Screen.screenHeight / 5;
        params.height = i;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // When the ad has no icon, the icon view is hidden rather than left empty.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (AdUtils.setHeadlineAndGetBody(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdUtils.setBodyVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            // INVISIBLE keeps the button's space, so the layout does not shift when an ad lacks a
            // call to action.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        // setNativeAd runs last, after every asset view is registered. removeAllViews then ensures
        // the container holds only this new ad view.
        adView.setNativeAd(unifiedNativeAd);
        activity.nativeAdContainer.removeAllViews();
        activity.nativeAdContainer.addView(adView);
    }
}
