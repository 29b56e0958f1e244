/*
 * Ignores the media scanner's completion callback for a downloaded file; the constructor ignores
 * its adapter argument too.
 */
package app.song.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    public EmptyScanListener(OnlineSongAdapter adapter) {
    }
}
