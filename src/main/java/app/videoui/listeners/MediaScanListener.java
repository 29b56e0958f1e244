/*
 * Receives the media scanner's completion callback, with the scanned path and its content URI, and
 * takes no action on it.
 */
package app.videoui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

/**
 * Listener for media scan completion
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final View_Video_Activity activity;

    public MediaScanListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
