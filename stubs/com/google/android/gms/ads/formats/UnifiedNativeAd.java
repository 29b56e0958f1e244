// Stand-in for the Google Mobile Ads SDK class UnifiedNativeAd (no network, placeholder ad).
package com.google.android.gms.ads.formats;

/**
 * Unlike the SDK's ads, this one can be built directly with fixed texts and icon, and destroy does
 * nothing.
 */
public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAd.Image icon;

    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public void destroy() {}

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
