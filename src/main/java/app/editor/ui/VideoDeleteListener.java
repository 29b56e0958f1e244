/*
 * Positive-button handler of the delete-video dialog. It deletes the file, removes its media store
 * rows and its entry in the adapter's videos, refreshes the list, shows a toast and asks the media
 * scanner to rescan the path. The file and index are captured when the dialog is built, so the
 * index must still name this file's row when Yes is tapped. The dialog is dismissed whether the
 * delete succeeds or fails.
 */
package app.editor.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

import java.io.File;
import java.io.IOException;

public class VideoDeleteListener implements DialogInterface.OnClickListener {
    public final File file;
    public final VideoListAdapter adapter;
    /**
     * Index into the adapter's videos taken at dialog creation; it is not checked against the file
     * again.
     */
    public final int position;

    public VideoDeleteListener(VideoListAdapter videoListAdapter, File file, int position) {
        this.adapter = videoListAdapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String path = this.file.getPath();
        VideoListAdapter videoListAdapter = this.adapter;
        int index = this.position;
        File file = new File(path.toString());
        // Only a file that is deleted is removed from the list; a missing file or one that cannot
        // be deleted leaves the list unchanged and a failure toast is shown.
        if (file.delete()) {
            ContentResolver contentResolver = videoListAdapter.context.getContentResolver();
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            // Remove the media store entry, retrying with the absolute path if the canonical one matched nothing
            if (View_Video_Activity.deleteMediaRows(contentResolver, canonicalPath) == 0) {
                String absolutePath = file.getAbsolutePath();
                // The second attempt runs only when the two paths differ, as with a symbolic link,
                // because the same path would match nothing again.
                if (!absolutePath.equals(canonicalPath)) {
                    View_Video_Activity.deleteMediaRows(contentResolver, absolutePath);
                }
            }
            videoListAdapter.videos.remove(index);
            try {
                videoListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoListAdapter.notifyDataSetChanged();
            Toast.makeText(videoListAdapter.context, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
            // Its completion callback, MediaScanCallback, does nothing with the result.
            MediaScannerConnection.scanFile(videoListAdapter.context, new String[]{file.toString()}, null, new MediaScanCallback(videoListAdapter));
        } else {
            Toast.makeText(videoListAdapter.context, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
        dialogInterface.dismiss();
    }
}
