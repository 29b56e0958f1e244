/*
 * Makes a view click call the video activity's onBackPressed, so an on-screen back button behaves
 * like the system back key.
 */
package app.videoui.listeners;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

/**
 * Click listener for back button
 */
public class BackClickListener implements View.OnClickListener {
    public final View_Video_Activity activity;

    public BackClickListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
