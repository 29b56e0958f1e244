package app.promo;

import android.content.Context;

import b.d.b.b.e.a.d0;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

/**
 * Keeps Splash_Screen.isAdShowing true from the interstitial opening until it closes.
 */
public final class InterstitialAdListener extends AdListener {
    public final Context context;

    public InterstitialAdListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The flag is cleared before d0.T runs with the context stored at construction.
        Splash_Screen.isAdShowing = false;
        d0.T(context);
    }

    @Override
    public void onAdFailedToLoad(int i) {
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
