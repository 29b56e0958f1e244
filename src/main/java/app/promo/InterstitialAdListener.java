/*
 * Tracks interstitial display in the shared Splash_Screen.isAdShowing flag. It sets the flag when
 * an ad opens and clears it when the ad closes, then requests the next interstitial so one can be
 * ready later.
 */
package app.promo;

import android.content.Context;

import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

public final class InterstitialAdListener extends AdListener {
    public final Context context;

    public InterstitialAdListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The flag is cleared before AppUtils.loadInterstitialAd runs with the context stored at construction.
        Splash_Screen.isAdShowing = false;
        AppUtils.loadInterstitialAd(context);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // On a load failure or a successful load, this listener only defers to AdListener and
        // leaves the flag unchanged.
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        Splash_Screen.isAdShowing = true;
        super.onAdOpened();
    }
}
