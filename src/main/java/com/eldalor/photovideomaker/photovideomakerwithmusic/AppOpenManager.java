/*
 * Counts started activities through the Application's lifecycle callbacks. When the count goes
 * from zero to one, it loads an interstitial with the app-open ad unit and shows it as soon as it
 * loads. currentActivity follows started and resumed activities and is cleared when that activity
 * is destroyed; the ad uses it as its context. Splash_Screen.isAdShowing is shared with other ad
 * code: it is set when an ad opens and cleared when it closes, and no load starts while it is set.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * App-open ad: when the app comes back to the foreground (an activity starts while none was
 * started) and no other ad shows, it loads the Splash_Screen.appOpenAdId ad and shows it.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public int startedActivities;
    public Activity currentActivity;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void showAdIfAvailable() {
        if (Splash_Screen.isAdShowing || currentActivity == null) {
            return;
        }
        InterstitialAd ad = new InterstitialAd(currentActivity);
        ad.setAdUnitId(Splash_Screen.appOpenAdId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }

            @Override
            public void onAdOpened() {
                Splash_Screen.isAdShowing = true;
            }

            @Override
            public void onAdClosed() {
                Splash_Screen.isAdShowing = false;
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The post-increment tests the old count, so only the start that follows a count of zero
        // triggers a load. Moving from one screen to another starts the new activity before the
        // old one stops, so the count stays above zero then.
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
