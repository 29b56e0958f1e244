package b.d.b.b.e.a;

import android.app.Activity;
import android.content.Context;

import com.eldalor.photovideomaker.photovideomakerwithmusic.MyApplvideodowntion;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.promo.InterstitialAdListener;

/** The app's static helpers the screens share: the interstitial ad. */
public final class d0 {
    /** The interstitial loaded by T, shown by U. */
    public static InterstitialAd c;

    private d0() {
    }

    /** Loads a new interstitial with the current ad unit id; it reloads itself after closing. */
    public static void T(Context context) {
        c = new InterstitialAd(context);
        c.setAdUnitId(Splash_Screen.interstitialAdId);
        c.setAdListener(new InterstitialAdListener(context));
        c.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the loaded interstitial as a screen opens, when ads are on and none shows yet. */
    public static void U(Activity activity) {
        if (c != null && c.isLoaded() && MyApplvideodowntion.isAdsEnabled() && !Splash_Screen.isAdShowing) {
            c.show();
        }
    }
}
