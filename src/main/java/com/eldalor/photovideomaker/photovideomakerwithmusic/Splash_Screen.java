/*
 * Launch screen that makes storage access a condition for entering the app, loads ad settings and
 * then hands off to first_activity. onCreate builds the views and starts ad set-up. When online,
 * it also requests a more-apps list and fetches Firebase Remote Config, whose values can replace
 * the static ad unit IDs that first_activity later reads. If read and write storage are both
 * granted, it calls openFirstActivity at once; otherwise it requests them.
 * onRequestPermissionsResult and onActivityResult lead back to that same start or to a rationale
 * or settings dialog. The delayed start is posted on the shared handler, and onDestroy clears it.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import app.promo.AppListCallback;
import app.promo.UnityAdsHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Data.APIClient;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Data.APIInterface;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Data.MoreAppList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class Splash_Screen extends AppCompatActivity {
    /**
     * Replaced with an empty list in each onCreate, before the more-apps request is sent.
     */
    public static List<MoreAppList.App> moreAppList = new ArrayList<>();
    public static String baseUrl = "http://203.0.113.10/";
    public static boolean debugMode = false;
    public static float density = 0.0f;
    /**
     * These defaults stay in effect unless the Remote Config fetch in onCreate succeeds and
     * Online_Ads_ID reads 1. In that case this ID and the app-open, native, native home, native
     * banner and banner IDs below are all overwritten from Remote Config.
     */
    public static String interstitialAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static int width = 0;
    public static boolean isFirst = true;

 
    public static boolean showAds = true;
    public static String appOpenAdId = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String nativeAdId = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Set in onCreate from the display height in pixels.
     */
    public static int screenHeight;
    public static boolean isAdShowing;
    public static boolean exportStarted;
    /**
     * Stays 0 until a successful fetch stores Online_Ads_ID; only the value 1 switches the ad IDs
     * to the remote ones.
     */
    public static int onlineAdsId = 0;

    public static String nativeHomeAdId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String nativeBannerAdId = "YOUR_NATIVE_AD_UNIT_ID";

    public static String bannerAdId = "YOUR_BANNER_AD_UNIT_ID";
    public ImageView image;
    public APIInterface apiInterface;
    public LottieAnimationView progressAnimation;
    public boolean fetched;
    public static int adCount;
    public static int selectedMusicSource;



    /**
     * Both permissions are requested together under request code 1, which
     * onRequestPermissionsResult checks.
     */
    public String[] permissionsAll = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public boolean settingsOpened;
    public Dialog adLoadingDialog;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Created with no looper argument, so it is bound to the thread that constructs the activity,
     * and the delayed start in openFirstActivity runs there.
     */
    public Handler handler = new Handler();

    public Splash_Screen() {
        new Timer();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which gives
     * false; any normal return leaves the result true.
     */
    public static boolean isAppInstalled(Splash_Screen splash_screen, String packageName) {
        PackageManager packageManager = splash_screen.getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    public static boolean checkStoragePermissions(Splash_Screen splash_screen) {
        // for checking storage permission
        return splash_screen.hasStoragePermissions();
    }

    /**
     * True only when there is an active network and it is both available and connected. Any
     * exception while asking the system service gives false instead of crashing the caller.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the progress animation and starts first_activity 5000 ms later. It then finishes the
     * splash, so back does not return to it. Each call posts its own delayed start, which
     * onDestroy removes.
     */
    public void openFirstActivity() {
        progressAnimation.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Splash_Screen mContext=Splash_Screen.this;
                mContext.startActivity(new Intent(mContext,
                        first_activity.class));
                mContext.finish();
            }
        }, 5000);
    }

    /**
     * The dialog cannot be cancelled, so the user must either go to settings or leave the app.
     */
    public final void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Required Permissions");
        builder.setCancelable(false);
        builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
        builder.setPositiveButton("Take Me To SETTINGS", new DialogInterface.OnClickListener() {
            // opens the app's settings page so the permissions can be granted there
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                settingsOpened = true;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Request code 101 is the one onActivityResult checks, so returning from the
                // settings page re-tests the permissions.
                startActivityForResult(intent, 101);

            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            // cancels the permission request and finishes the activity
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the buttons only after show, so the colours are set after the dialog
        // appears.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Both read and write must be granted; if either is missing, the result is false and the
     * caller starts a new request.
     */
    public final boolean hasStoragePermissions() {

        int readPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return readPermissionStatus == PackageManager.PERMISSION_GRANTED &&
                writePermissionStatus == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Has no negative button and cannot be cancelled, so OK is the only way out.
     */
    public void showRationaleDialog() {
        Splash_Screen mContext = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Required Permission");
        builder.setMessage("Give permission to access storage audio file");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Skips the request if the permissions were granted while the dialog was open.
                if (checkStoragePermissions(Splash_Screen.this))
                    return;
                requestStoragePermissions();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Required Permission");
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));

    }

    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The request is sent whatever the rationale checks above return, always under code 1 and
        // for both permissions.
        ActivityCompat.requestPermissions(this, permissionsAll, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings round trip is handled. If the permissions are still missing, a new
        // request can end, through onRequestPermissionsResult, in the settings dialog again.
        if (requestCode == 101) {
            if (hasStoragePermissions())
                openFirstActivity();
            else {
                requestStoragePermissions();
            }
        }
    }

    /**
     * Sets up the screen and ads first, then applies the permission gate last. The Remote Config
     * fetch runs without being awaited, so first_activity may read the ad IDs before or after they
     * are replaced.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        image = (ImageView) findViewById(R.id.image);
        progressAnimation=(LottieAnimationView)findViewById(R.id.progrress);
        // Kept hidden until openFirstActivity shows it as the wait indicator.
        progressAnimation.setVisibility(View.GONE);
        // Loads an interstitial early so that first_activity, which calls
        // AppUtils.showInterstitialAd, may have one ready.
        if (MyApplvideodowntion.isAdsEnabled()) {
            AppUtils.loadInterstitialAd(this);
        }
        UnityAdsHelper.initUnityAds(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        moreAppList = new ArrayList<>();
        // The more-apps request is sent only when online, and its callback receives this activity.
        if (isNetworkAvailable(this)) {
            apiInterface = APIClient.getMoreAppsClient().create(APIInterface.class);
            apiInterface.doGetAppList("avaapps").enqueue(new AppListCallback(this));
        }
        adLoadingDialog = new Dialog(this);
        adLoadingDialog.setContentView(R.layout.adsload_dialog);
        adLoadingDialog.setCancelable(false);


        remoteConfig = FirebaseRemoteConfig.getInstance();
        // no minimum fetch interval, so every start fetches fresh values
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setMinimumFetchIntervalInSeconds(0);
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = builder.build();
        remoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
        // Registering the listener with the activity ties it to the activity's lifecycle, so it is
        // removed when the activity stops.
        remoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {  @Override public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                remoteConfig.activate();
                Toast.makeText(Splash_Screen.this, "Fetch Succeeded", Toast.LENGTH_SHORT).show();

               // Only the value 1 counts as enabled: "1" gives true, while "0" or "2" give false.
               // A value that is not an integer makes parseInt throw.
               boolean isEnabled = Integer.parseInt("" + remoteConfig.getString("AdmobAdsShow")) == 1;
                // store the flag in the shared preferences
                MyApplvideodowntion.editor.putBoolean("AdmobAdsShow", isEnabled).commit();
                fetched = true;
                if (fetched) {
                    // Any value other than 1 keeps the default ad IDs.
                    onlineAdsId = Integer.parseInt("" + remoteConfig.getString("Online_Ads_ID"));
                    if (onlineAdsId == 1) {

                        appOpenAdId = "" + remoteConfig.getString("AppOpen_Ad");
                        interstitialAdId = "" + remoteConfig.getString("google_intristitial");

                        nativeAdId = "" + remoteConfig.getString("google_native");
                        nativeHomeAdId = "" + remoteConfig.getString("google_native_home");
                        nativeBannerAdId = "" + remoteConfig.getString("google_native_banner");
                        bannerAdId = "" + remoteConfig.getString("google_banner");

                        // Drops any interstitial loaded with the old ID so the reload below uses
                        // the new one.
                        AppUtils.interstitialAd = null;
                        if (MyApplvideodowntion.isAdsEnabled()) {
                            AppUtils.loadInterstitialAd(Splash_Screen.this);
                        }
                    }
                }
            }
        } });
        // Either path ends in openFirstActivity once both permissions are held.
        if (hasStoragePermissions()) {
            openFirstActivity();
        } else {
            requestStoragePermissions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches requestStoragePermissions. An empty grantResults array (an
        // interrupted request) counts as not granted.
        if (requestCode == 1) {
            // The flag starts true only when results came back; the first denied entry clears it.
            // For example, [GRANTED, DENIED] gives false.
            boolean allGranted = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }


            if (allGranted) {
                openFirstActivity();
            } else {


                // A rationale is shown if the system says one should be shown for either
                // permission.
                boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (showWriteRationale || showReadRationale) {
                    showRationaleDialog();
                    //Show Information about why you need the permission
                } else {
                    showSettingsDialog();

                    //Never ask again selected, or device policy prohibits the app from having that permission.
                }


            }
        } else {
            // Any other request code skips the grant check and goes straight to the rationale or
            // settings choice.
            boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (showWriteRationale || showReadRationale) {
                showRationaleDialog();
                //Show Information about why you need the permission
            } else {
                showSettingsDialog();

                //Never ask again selected, or device policy prohibits the app from having that permission.
            }



        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message, so a splash destroyed within
        // the 5000 ms never launches first_activity or calls finish on itself.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back does nothing here, so the user cannot leave while the permission flow or the delayed
     * start is pending.
     */
    @Override
    public void onBackPressed() {
    }
}
