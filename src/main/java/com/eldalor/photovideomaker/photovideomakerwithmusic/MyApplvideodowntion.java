package com.eldalor.photovideomaker.photovideomakerwithmusic;

import android.app.Application;
import android.content.SharedPreferences;

import app.promo.AppConfig;
import app.promo.AppPrefs;

/**
 * The Application: holds the shared preferences (the app's settings, AppPrefs) and the editor the
 * splash stores the remote "AdmobAdsShow" flag with, answers whether ads are on and sets the app's
 * folders (AppConfig). It also points the more-apps client at the server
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
        AppPrefs.preferences = preferences;
        AppConfig.init();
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
