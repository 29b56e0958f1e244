package app.videoui.listeners;

import android.app.Activity;

import app.util.AppUtils;

/** The online songs' interstitial: how often the list opened, and showing the loaded ad. */
public class AdManager {
    public static int openCount;
    public static int adCount;

    public static void showAd(Activity activity) {
        AppUtils.showInterstitialAd(activity);
    }
}
