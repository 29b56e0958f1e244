/*
 * Scan-complete callback that ignores the scanned path and URI; the adapter argument is not kept
 * either.
 */
package app.editor.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanCallback(final VideoListAdapter videoListAdapter) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
