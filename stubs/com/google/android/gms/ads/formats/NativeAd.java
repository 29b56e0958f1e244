// Stand-in for the Google Mobile Ads SDK class NativeAd (no network, placeholder ad).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public final class NativeAd {
    private NativeAd() {}

    public static final class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
