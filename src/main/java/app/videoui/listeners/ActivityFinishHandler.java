/*
 * Finishes the main activity when a handler message whose what equals 111 arrives and lets every
 * other message pass untouched.
 */
package app.videoui.listeners;

import android.os.Handler;
import android.os.Message;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Activity_Main;

public class ActivityFinishHandler implements Handler.Callback {
    public final Activity_Main activity;

    public ActivityFinishHandler(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 111) {
            this.activity.finish();
        }
        // Returning false means the Handler still runs its own handleMessage for each message,
        // including after finish.
        return false;
    }
}
