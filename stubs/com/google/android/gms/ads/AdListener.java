// Stand-in for the Google Mobile Ads SDK class AdListener (no network, placeholder ad).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
