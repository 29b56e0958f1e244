/*
 * Click handler for SlideShowActivity's save dialog. The dialog is read from a shared
 * Ref.ObjectRef's element at click time, so it only has to be stored there before a click arrives.
 * The draft branch builds a VideoProject from the activity's slides, image paths, title, theme,
 * audio info and the first slide's path, stores its Gson JSON through AppPrefs.setDraft, and then
 * finishes the activity.
 */
package app.slideshow.callbacks;

import android.view.View;

import com.google.gson.Gson;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.model.ClipInfo;
import app.model.VideoProject;
import app.ui.dialog.ExportDialog;
import app.ui.dialog.SaveDialog;
import app.promo.AppPrefs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

/**
 * Click handler for save dialog inputs.
 */
public final class SaveClickListener implements SaveDialog.SaveListener {

    public final SlideShowActivity activity;
    public final Ref.ObjectRef dialog;

    public SaveClickListener(SlideShowActivity activity, Ref.ObjectRef dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only export, discard and draft react. Other view ids fall to default and do nothing.
        switch (view.getId()) {
            // Export swaps this dialog for the resolution dialog, whose OK starts the export.
            case R.id.tv_export:
                ((SaveDialog) dialog.element).dismiss();
                // The export dialog is kept both in a new ObjectRef and in activity.exportDialog.
                // Its ExportDismissListener receives that same ref and is attached before show()
                // is called.
                Ref.ObjectRef<ExportDialog> exportRef = new Ref.ObjectRef<>();
                exportRef.element = activity.exportDialog = new ExportDialog(activity);
                exportRef.element.listener = new ExportDismissListener(activity, exportRef);
                exportRef.element.show();
                return;
            case R.id.tv_discard:
                ((SaveDialog) dialog.element).dismiss();
                return;
            case R.id.tv_draft:
                String.valueOf(((ImageSlideObj) SlideShowActivity.getImageSlides(activity).get(0)).duration);

                ArrayList slides = SlideShowActivity.getImageSlides(activity);
                ArrayList<String> imagePaths = SlideShowActivity.imagePaths;

                // A null static imagePaths throws before any project is built.
                if (imagePaths == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    String title = activity.title;
                    int themeIndex = activity.themeIndex;
                    ClipInfo audioInfo = activity.audioInfo;
                    ArrayList<ImageSlideObj> imageSlides = activity.imageSlides;
                    if (imageSlides == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("arrImages");
                        throw null;
                    }
                    // The cover is the first slide's path, so saving a draft needs at least one
                    // slide. An empty list throws IndexOutOfBoundsException at this point.
                    String coverPath = imageSlides.get(0).path;
                    long timestamp = System.currentTimeMillis();
                    
                    VideoProject videoProject = new VideoProject(slides, imagePaths, title, themeIndex, audioInfo, coverPath, timestamp);
                    Gson gson = activity.gson;
                    if (gson == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        String draftString = gson.toJson(videoProject);
                        Intrinsics.checkNotNullExpressionValue(draftString, "draftString");
                        // The draft is stored before the dialog is dismissed and the activity is
                        // finished. The dismiss comes before finish() so the dialog is not left
                        // attached to a closing activity.
                        AppPrefs.setDraft(draftString);
                        ((SaveDialog) dialog.element).dismiss();
                        activity.finish();
                        return;
                    }
                }

            default:
                return;
        }
    }
}
