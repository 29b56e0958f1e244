/*
 * Builds the settings screen. Back finishes the screen, rate-us opens a RateUsDialog, and a
 * vertical list shows Splash_Screen.moreAppList through MoreAppAdapter. A native ad is requested
 * when online. The list shows whatever that static field holds when the screen is created, so it
 * is empty or stale if the splash has not filled it yet.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.util.AdUtils;
import app.promo.MoreAppAdapter;
import app.promo.RateUsDialog;
import app.videoui.listeners.SettingAdListener;
import app.videoui.listeners.SettingNativeAdListener;

/** Settings: rate us, the more-apps list the splash fetched, and a native ad. */
public class Setting_Activity extends AppCompatActivity {
    public FrameLayout adPlaceholder;
    public FrameLayout adContainer;
    public UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adContainer = findViewById(R.id.native_ad_container);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_rate_us).setOnClickListener(v -> new RateUsDialog(this).show());
        RecyclerView moreApps = findViewById(R.id.rv_more_apps);
        moreApps.setLayoutManager(new LinearLayoutManager(this));
        moreApps.setAdapter(new MoreAppAdapter(this, Splash_Screen.moreAppList, 1));
        // Both ad listeners receive the activity so they can fill adPlaceholder and adContainer
        // and keep nativeAd.
        AdUtils.loadNativeAd(this, new SettingNativeAdListener(this), new SettingAdListener(this));
    }
}
