/*
 * Shows a freshly loaded native ad in MyCreationActivity. Any ad held before is destroyed and
 * replaced, tempLayout is hidden and adPlaceholder is shown. A small native ad layout is then
 * inflated, its icon, headline, body and call-to-action views are registered and filled from the
 * ad, and the view replaces whatever the placeholder held.
 */
package app.slideshow.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;

import app.util.AdUtils;

/**
 * UnifiedNativeAd loaded listener.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MyCreationActivity activity;

    public NativeAdLoadedListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The previous ad is destroyed first, because once the field is overwritten this listener
        // has no other reference to it.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        activity.tempLayout.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.VISIBLE);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
        if (activity == null) {
            throw null;
        } else {
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            // When setHeadlineAndGetBody returns null, the body view becomes INVISIBLE, which
            // still reserves its space, unlike the GONE used below for a missing icon.
            if (AdUtils.setHeadlineAndGetBody(unifiedNativeAd, (TextView) unifiedNativeAdView.getHeadlineView()) == null) {
                unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                View findBodyView = AdUtils.setBodyVisibility(unifiedNativeAdView, View.VISIBLE);
                ((TextView) findBodyView).setText(unifiedNativeAd.getBody());
            }
            // A missing icon uses GONE, so the layout closes the gap it would leave.
            if (unifiedNativeAd.getIcon() == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                View findCtaView = AdUtils.setCallToActionVisibility(unifiedNativeAdView, View.VISIBLE);
                ((TextView) findCtaView).setText(unifiedNativeAd.getCallToAction());
            }
            unifiedNativeAdView.setNativeAd(unifiedNativeAd);
            // Clearing the placeholder first means it holds only this ad view, even after repeated
            // loads.
            activity.adPlaceholder.removeAllViews();
            activity.adPlaceholder.addView(unifiedNativeAdView);
        }
    }
}
