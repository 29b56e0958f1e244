/*
 * Opens MyCreationActivity from the video activity on click. It does not finish the video
 * activity, which stays on the back stack.
 */
package app.videoui.listeners;

import android.content.Intent;
import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

/**
 * Click listener for open creation button
 */
public class OpenCreationClickListener implements View.OnClickListener {
    public final View_Video_Activity activity;

    public OpenCreationClickListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Explicit class target with no extras: nothing about the current video is passed to the
        // creations screen.
        Intent intent = new Intent(this.activity, MyCreationActivity.class);
        this.activity.startActivity(intent);
    }
}
