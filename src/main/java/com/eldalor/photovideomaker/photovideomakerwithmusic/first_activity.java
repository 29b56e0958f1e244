/*
 * Home screen that first_activity opens after the splash. onCreate starts the app-open ad manager
 * when ads are enabled, shows an interstitial and sizes a spacer to a fifth of the screen height.
 * Online, it loads a native ad and a smart banner using the ad IDs held in Splash_Screen's
 * statics; offline, it shows a static banner image instead. Back opens Exit_Activity, and
 * onDestroy releases the banner if one was made.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import app.promo.FirstActivityClickListener;
import app.promo.FirstAdFailedListener;
import app.promo.FirstNativeAdLoadedListener;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class first_activity extends AppCompatActivity {

    public FrameLayout lytTempBig;
    public FrameLayout adPlaceholder;
    public NativeAdLayout nativeAdContainer;
    public UnifiedNativeAd nativeAd;
    public LinearLayout llBanner;
    public TextView bannerTxt;
    public TextView tvMore;
    public ImageView bannerImage;
    public AdView bannerAdView;
    public Space space;
    public FrameLayout adFl;
    public ImageView image=null;
    public Button btDot;
    public static int screenHeight;


    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished and stays beneath Exit_Activity.
        startActivity(new Intent(this, Exit_Activity.class));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        if (MyApplvideodowntion.isAdsEnabled()) {
            // Constructed with the application instance, and only when ads are enabled.
            new AppOpenManager(MyApplvideodowntion.instance);
        }


        AppUtils.showInterstitialAd(this);

        image= (ImageView)findViewById(R.id.image);
        btDot=(Button) findViewById(R.id.bt_dot);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        bannerImage = (findViewById(R.id.banner));
        tvMore = findViewById(R.id.tv_moore);
        lytTempBig = (FrameLayout) findViewById(R.id.lytTempBig);
        space = (Space) findViewById(R.id.space);
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        // One fifth of the screen height; for example, a 1920 px display gives a 384 px spacer.
        layoutParams.height = screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(layoutParams);
        // The native ad ID is read from Splash_Screen at this moment, so it depends on whether the
        // Remote Config fetch has already replaced it.
        if (Splash_Screen.isNetworkAvailable(this)) {
            lytTempBig.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
            AdLoader.Builder builder = new AdLoader.Builder(this, Splash_Screen.nativeAdId);
            builder.forUnifiedNativeAd(new FirstNativeAdLoadedListener(this));
            builder.withAdListener(new FirstAdFailedListener(this)).build().loadAd(new AdRequest.Builder().build());
        } else {
            lytTempBig.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
        }
        adFl = (FrameLayout) findViewById(R.id.ad_fl);
        bannerTxt = findViewById(R.id.banner_txt);
        llBanner = (LinearLayout) findViewById(R.id.ll_banner);
        // Network is checked again here; when offline, bannerAdView stays null.
        if (Splash_Screen.isNetworkAvailable(this)) {
            bannerAdView = new AdView(this);
            llBanner.setVisibility(View.VISIBLE);
            // Resource 0 removes the container's background while a banner is shown.
            adFl.setBackgroundResource(0);
            bannerAdView.setAdUnitId(Splash_Screen.bannerAdId);
            llBanner.addView(bannerAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Smart banner size adapts the ad's width to the screen.
            AdSize adSize = AdSize.SMART_BANNER;
            bannerAdView.setAdSize(adSize);
            bannerAdView.loadAd(adRequest);
        }

        // Click handling for the button is delegated to a listener that receives this activity.
        btDot.setOnClickListener(new FirstActivityClickListener(this));




    }

    @Override
    public void onDestroy() {
        // The banner exists only when the screen was created online.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }



}
