package app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.eldalor.photovideomaker.photovideomakerwithmusic.MyApplvideodowntion;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import app.promo.InterstitialAdListener;

/** The app's static helpers the screens share: the interstitial ad, a bucket's images, time text. */
public final class AppUtils {
    /** The interstitial loaded by loadInterstitialAd, shown by showInterstitialAd. */
    public static InterstitialAd interstitialAd;

    private AppUtils() {
    }

    /** Loads a new interstitial with the current ad unit id; it reloads itself after closing. */
    public static void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(Splash_Screen.interstitialAdId);
        interstitialAd.setAdListener(new InterstitialAdListener(context));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the loaded interstitial as a screen opens, when ads are on and none shows yet. */
    public static void showInterstitialAd(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded() && MyApplvideodowntion.isAdsEnabled() && !Splash_Screen.isAdShowing) {
            interstitialAd.show();
        }
    }

    /** The paths of the images of one MediaStore bucket (folder), newest first. */
    public static ArrayList<String> getBucketImagePaths(Context context, String bucketId) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "bucket_id = ?", new String[]{bucketId}, "datetaken DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    /** A time in milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
