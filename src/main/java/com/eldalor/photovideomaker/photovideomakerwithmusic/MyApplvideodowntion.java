package com.eldalor.photovideomaker.photovideomakerwithmusic;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The Application: holds the shared preferences editor the splash stores the remote "AdmobAdsShow"
 * flag with, and answers whether ads are on. It also points the more-apps client at the server
 * that the "moreapps.url" setting names (this machine by default).
 */
public class MyApplvideodowntion extends Application {
    public static MyApplvideodowntion instance;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        Splash_Screen.baseUrl = System.getProperty("moreapps.url", "http://127.0.0.1:8085/");
    }

    /** Ads are on unless the last remote config fetch stored "AdmobAdsShow" as off. */
    public static boolean isAdsEnabled() {
        return preferences.getBoolean("AdmobAdsShow", true);
    }

    public static boolean isAdFree() {
        return !isAdsEnabled();
    }
}
