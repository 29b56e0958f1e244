// Stand-in for the Unity Ads 3.x class UnityAds (no network, no ads: nothing is ever ready).
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    private static IUnityAdsListener listener;

    private UnityAds() {}

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public static void setDebugMode(boolean debugMode) {}

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {}
}
