/*
 * Completion callback for MediaScannerConnection.scanFile that ExportDismissListener passes; it
 * keeps the slideshow activity and takes no action when the scan finishes.
 */
package app.slideshow.callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final SlideShowActivity activity;
    public MediaScanListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
