// Stand-in for the Google Mobile Ads SDK class AdRequest (no network, placeholder ad).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
