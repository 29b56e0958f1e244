/*
 * Shows the exit prompt. It sets the layout, keeps both ad frames in public fields, wires Yes and
 * No to listeners that receive this activity, and then requests a native ad when online. The
 * loaded and failure listeners also receive the activity, so they can reach adPlaceholder,
 * nativeAdContainer and nativeAd.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.util.AdUtils;
import app.promo.AdFailedListener;
import app.promo.ExitNoClickListener;
import app.promo.ExitYesClickListener;
import app.promo.NativeAdLoadedListener;

/** Exit screen: asks whether to quit, with a native ad; Yes quits the app, No returns. */
public class Exit_Activity extends AppCompatActivity {
    public FrameLayout adPlaceholder;
    public FrameLayout nativeAdContainer;
    public UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        findViewById(R.id.btn_yes).setOnClickListener(new ExitYesClickListener(this));
        findViewById(R.id.btn_no).setOnClickListener(new ExitNoClickListener(this));
        AdUtils.loadNativeAd(this, new NativeAdLoadedListener(this), new AdFailedListener(this));
    }
}
