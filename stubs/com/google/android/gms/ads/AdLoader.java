// Stand-in for the Google Mobile Ads SDK class AdLoader (no network, placeholder ad).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Unlike the SDK, loadAd ignores the request and never fails: it posts one grey-icon placeholder
 * ad, then onAdLoaded, on the main thread, and the builder drops its context and ad unit ID.
 */
public final class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeListener != null) {
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad",
                        "Placeholder ad", "Open", new NativeAd.Image(new ColorDrawable(0xFF9E9E9E))));
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {}

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
