/*
 * Renders each native ad that loads for first_activity. It releases the ad being replaced and
 * stores the new one on the activity. It swaps the placeholder out for the container, inflates
 * ads_native_google, registers and fills each asset view, then attaches the ad and puts the view
 * in the container. It shares the two views it toggles with FirstAdFailedListener.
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
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.first_activity;

public class FirstNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final first_activity activity;

    public FirstNativeAdLoadedListener(first_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        if (activity.nativeAd != null) {
            // The earlier ad is destroyed before its reference is overwritten, because after that
            // the activity holds no handle with which to release it.
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        // The views are only flipped when the container is GONE, which is the state
        // FirstAdFailedListener leaves it in.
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
        // The media height is a fifth of first_activity.screenHeight, so a height of 1920 gives
        // 384. Integer division drops any remainder.
        int i = first_activity.screenHeight / 5;
        params.height = i;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // When the ad has no icon, the icon view is hidden.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (AdUtils.setHeadlineAndGetBody(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            // INVISIBLE, unlike GONE, keeps the body's space in the layout, so the layout does not
            // shift when an ad has no body.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdUtils.setBodyVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        // The ad is attached only after every asset view is registered and filled. The container
        // is emptied first so that it holds just this one ad view.
        adView.setNativeAd(unifiedNativeAd);
        activity.nativeAdContainer.removeAllViews();
        activity.nativeAdContainer.addView(adView);
    }
}
