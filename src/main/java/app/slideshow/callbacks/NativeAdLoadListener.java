/*
 * Shows a freshly loaded native ad in SwapActivity. Any ad already held by the activity is
 * destroyed and replaced. The placeholder layout is hidden and the ad container shown. A small ad
 * view is then inflated, its headline, body, icon and call-to-action slots are registered and
 * filled from the ad, and the view is installed as the container's only child.
 */
package app.slideshow.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;

import app.util.AdUtils;

public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SwapActivity activity;

    public NativeAdLoadListener(SwapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

        // Release the previously shown ad before replacing it.
        if (activity.nativeAd != null) {
            // Only one ad is held at a time; the old one is destroyed before its field is
            // overwritten.
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        activity.tempLayout.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.small_native_google_ads_layout, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // When the helper returns null the body is hidden with INVISIBLE, which keeps its space so
        // the layout does not shift.
        if (AdUtils.setHeadlineAndGetBody(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdUtils.setBodyVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }
                // A missing icon uses GONE instead, so the icon's space collapses.
                if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // A missing call-to-action is hidden with INVISIBLE, like the body.
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        // The ad is attached only after its asset views are registered and filled, so the view is
        // bound with all of its slots in place.
        adView.setNativeAd(unifiedNativeAd);
        // Clearing first leaves exactly one ad view in the container when ads reload.
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(adView);
    }
}
