/*
 * Sets up the main menu. It creates a Handler on the main looper whose messages go to
 * ActivityFinishHandler, and buttons that start the gallery picker, My Creations and settings. A
 * native ad is loaded into adPlaceholder and adContainer by MainNativeAdListener, with
 * MainAdListener on failure.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.first_activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.util.AdUtils;
import app.videoui.listeners.ActivityFinishHandler;
import app.videoui.listeners.MainAdListener;
import app.videoui.listeners.MainNativeAdListener;

/** Main menu, opened from home's bt_dot: the app's screens, with a native ad. */
public class Activity_Main extends AppCompatActivity {
    public FrameLayout adPlaceholder;
    public FrameLayout adContainer;
    public UnifiedNativeAd nativeAd;
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // The handler is created before any click so onBackPressed can post to it;
        // ActivityFinishHandler receives this activity to act on.
        handler = new Handler(Looper.getMainLooper(), new ActivityFinishHandler(this));
        findViewById(R.id.btn_start).setOnClickListener(v -> startActivity(new Intent(this, Photo_From_Gallery_Selectino_Activity.class)));
        findViewById(R.id.btn_my_creations).setOnClickListener(v -> startActivity(new Intent(this, MyCreationActivity.class)));
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adContainer = findViewById(R.id.native_ad_container);
        findViewById(R.id.btn_settings).setOnClickListener(v -> startActivity(new Intent(this, Setting_Activity.class)));
        AdUtils.loadNativeAd(this, new MainNativeAdListener(this), new MainAdListener(this));
    }

    /** Back returns home (home was finished when the menu opened), then the menu finishes. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, first_activity.class));
        // The message is queued on the main looper, so ActivityFinishHandler handles it after
        // onBackPressed returns, by which time the home start has already been requested.
        handler.sendEmptyMessage(111);
    }
}
