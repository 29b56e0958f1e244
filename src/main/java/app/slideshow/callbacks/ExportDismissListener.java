/*
 * Handles the end of a slideshow export. setOutputPath stores the finished video's path in the
 * shared pathState and switches the exporting dialog's circle loader to its finished state. When
 * that dialog is later dismissed, onDismiss asks the media scanner to index the file, opens
 * View_Video_Activity on it and finishes the slideshow activity. PercentUpdater uses this
 * listener's activity to show progress while the export runs. setOutputPath has to run before the
 * dismissal, because onDismiss reads the path it stored.
 */
package app.slideshow.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

import app.callbacks.markers.ExportMarker;
import app.ui.dialog.ExportDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Timer;

public final class ExportDismissListener implements
        ExportDialog.ExportListener, ExportMarker, DialogInterface.OnDismissListener {
    public final Ref.ObjectRef exportState;
    public final SlideShowActivity activity;
    /**
     * Reference cell shared with the dialog; it must be assigned before setOutputPath or onDismiss
     * runs, since both dereference it directly.
     */
    public Ref.ObjectRef pathState;

    public ExportDismissListener(SlideShowActivity activity, Ref.ObjectRef exportState) {
        new Timer().cancel();
        this.activity = activity;
        this.exportState = exportState;
    }

    /**
     * A null path throws before anything is stored. pathState is set by ExportDialog when the
     * export starts.
     */
    public void setOutputPath(String path) {
        if (path == null) {
            Intrinsics.checkNotNullParameter(null, "path");
            throw null;
        }
        // The path is stored before the dialog check, so it is kept even if the loader update then
        // throws.
        pathState.element = path;
        // Needs the exporting dialog to still exist, or this throws.
        Dialog dialog = activity.exportingDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ((AnimatedCircleLoadingView)
                dialog.findViewById(R.id.circle_loading_view)).stopOk();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        final String path = (String) pathState.element;
        // The scan callback passed here does nothing on completion, so the viewer starts without
        // waiting for the scan.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScanListener(activity));
        Intent intent = (new Intent(activity, View_Video_Activity.class));
        // NEW_TASK with CLEAR_TOP: if the viewer is already in the task, the activities above it
        // are cleared instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY","FromVideoAlbum");
        // The same path goes in under both EXTRA_TEXT and path_name, next to the KEY and delete
        // extras, for the viewer screen.
        intent.putExtra(Intent.EXTRA_TEXT, path);
        intent.putExtra("path_name", path);
        intent.putExtra("delete", "yes");
        activity.startActivity(intent);
        // Finishing after startActivity takes the slideshow editor off the back stack, so Back
        // from the viewer does not return to the finished export.
        activity.finish();
    }
}
