/*
 * Lets the user pick an export height of 480, 720 or 1080 and, on OK, starts the export through
 * the listener, which is cast to ExportDismissListener and reaches the slideshow activity. The OK
 * path stops and pauses the preview and queues the current subtitle and sticker lists on the
 * preview view. It then shows an ExportingDialog and clamps the music's end to the slides' total
 * length. Finally it runs a VideoExportTask on the thread pool, makes the listener the progress
 * dialog's dismiss listener and closes the dialog held in the listener's exportState.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.media.task.VideoExportTask;
import app.model.ClipInfo;
import app.model.TimelineState;
import app.model.TrackState;
import app.render.task.SubtitleListTask;
import app.render.task.StickerListTask;
import app.render.task.PreviewGLView;
import app.slideshow.callbacks.ExportDismissListener;
import app.common.ScreenSize;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Dialog for choosing the export resolution and starting the export.
 */
public final class ExportDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Must be set, and must be an ExportDismissListener, before OK is tapped; otherwise the click
     * throws a NullPointerException or a ClassCastException.
     */
    public ExportListener listener;

    @Override
    public int getLayout() {
        return (R.layout.dial_export_video);
    }

    /**
     * All three radio buttons and the OK text go to onClick, which tells them apart by view id.
     */
    @Override
    public void bindClicks() {
        ((AppCompatRadioButton) findViewById(R.id.rb_480)).setOnClickListener(this);
        ((AppCompatRadioButton) findViewById(R.id.rb_720)).setOnClickListener(this);
        ((AppCompatRadioButton) findViewById(R.id.rb_1080)).setOnClickListener(this);
        ((TextViewBold) findViewById(R.id.tv_ok)).setOnClickListener(this);
    }

    /**
     * Preselects 720, so tapping OK without touching the radio buttons exports at height 720.
     */
    @Override
    public void initViews() {
        RadioButton rb720 = findViewById(R.id.rb_720);
        Intrinsics.checkExpressionValueIsNotNull(rb720, "rb_720");
        rb720.setChecked(true);
    }

    @Override
    public void onCreateExtra() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok: {
                // Export video
                ExportListener listener = this.listener;
                if (listener == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The cast gives access to the activity, its preview view and lists, and the
                // exportState and pathState holders shared with the export callbacks.
                ExportDismissListener exportListener = (ExportDismissListener) listener;
                // This global flag is raised before any export work is queued.
                Splash_Screen.exportStarted = true;
                exportListener.activity.glView.pause();
                exportListener.activity.glView.stop();
                // The checked state is read from the dialog stored in exportState.element rather
                // than from this, so that holder must hold this same dialog.
                RadioButton rb480 = (AppCompatRadioButton) ((ExportDialog) exportListener.exportState.element).findViewById(R.id.rb_480);
                Intrinsics.checkExpressionValueIsNotNull(rb480, "dialog.rb_480");
                // 480 is tested first and then 720; anything else, including neither being
                // checked, gives 1080.
                int videoHeight;
                if (rb480.isChecked()) {
                    videoHeight = 480;
                } else {
                    RadioButton rb720 = (AppCompatRadioButton) ((ExportDialog) exportListener.exportState.element).findViewById(R.id.rb_720);
                    Intrinsics.checkExpressionValueIsNotNull(rb720, "dialog.rb_720");
                    if (rb720.isChecked()) {
                        videoHeight = 720;
                    } else {
                        videoHeight = 1080;
                    }
                }
                // Keep the screen's aspect ratio for the chosen height
                int videoWidth = ScreenSize.width * videoHeight / ScreenSize.height;
                // The preview is stopped a second time and marked as not running before the
                // subtitle and sticker tasks are queued on it.
                exportListener.activity.glView.stop();
                exportListener.activity.glView.setRunning(false);
                PreviewGLView previewView = exportListener.activity.glView;
                ArrayList<TrackState> trackList = exportListener.activity.trackList;
                if (trackList == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The subtitle tracks go to the preview view through queueEvent rather than being
                // applied here; a null track list throws first.
                previewView.queueEvent(new SubtitleListTask(previewView, trackList));
                PreviewGLView previewView1 = exportListener.activity.glView;
                ArrayList<TimelineState> clipList = exportListener.activity.effectItems;
                if (clipList == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The sticker and effect items are queued the same way, after the subtitle task.
                previewView1.queueEvent(new StickerListTask(previewView1, clipList));
                ((ImageView) exportListener.activity.findCachedView(R.id.img_play)).setImageResource(R.drawable.play_but1);
                // Together with the play icon above, this leaves the preview in a paused state
                // while the export runs.
                exportListener.activity.glView.setPaused(true);
                (exportListener.pathState = new Ref.ObjectRef<>()).element = "";
                SlideShowActivity activity = exportListener.activity;
                // The progress dialog is stored on the activity, so later code, including the null
                // check and the dismiss-listener call below, reads it from there.
                activity.exportingDialog = new ExportingDialog(activity);
                Dialog exportingDialog = exportListener.activity.exportingDialog;
                if (exportingDialog == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                exportingDialog.show();
                SlideShowActivity activity1 = exportListener.activity;
                // audioInfo is the music clip; its endTime may be changed below before the export
                // task receives it.
                ClipInfo timeline = activity1.audioInfo;
                // With no music the clamp is skipped and null is passed on to the export
                // task.
                if (timeline != null) {
                    // Clamp the timeline end to the total length of the slides
                    float range = timeline.endTime - timeline.startTime;
                    ArrayList slides = activity1.imageSlides;
                    Intrinsics.checkParameterIsNotNull(slides, "arr");
                    float sum = 0.0F;
                    float totalDuration = 0.0F;
                    // Slide durations are summed and multiplied by 1000 below to match the clip's
                    // time units.
                    for (ImageSlideObj slide : (ArrayList<ImageSlideObj>) slides) {
                        totalDuration += slide.duration;
                    }
                    // Example: slides of 3, 3 and 4 give 10, i.e. 10000; music from 2000 to 20000
                    // has range 18000 > 10000, so endTime becomes 10 * 1000 + 2000 = 12000.
                    if (range > totalDuration * 1000.0F) {
                        SlideShowActivity activity2 = exportListener.activity;
                        ClipInfo timeline1 = activity2.audioInfo;
                        if (timeline1 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        float start = timeline1.startTime;
                        ArrayList slides1 = activity2.imageSlides;
                        Intrinsics.checkParameterIsNotNull(slides1, "arr");
                        // This loop totals the same slides again into sum, so sum equals
                        // totalDuration here.
                        for (ImageSlideObj slide : (ArrayList<ImageSlideObj>) slides1) {
                            sum += slide.duration;
                        }
                        // The end is moved so the music lasts exactly as long as the slides,
                        // counted from the unchanged start time.
                        timeline1.endTime = (long) (sum * 1000.0F + start);
                    }
                }
                Context baseContext = exportListener.activity.getBaseContext();
                Intrinsics.checkExpressionValueIsNotNull(baseContext, "baseContext");
                // The task receives the slides, the preview's renderer, the listener and the
                // possibly clamped audio; width and height travel together as one int pair in a
                // single array argument.
                new VideoExportTask(baseContext, exportListener.activity.imageSlides,
                        exportListener.activity.glView.getRender(), exportListener,
                        exportListener.activity.audioInfo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new int[][]{{videoWidth, videoHeight}});
                Dialog exportingDialog1 = exportListener.activity.exportingDialog;
                if (exportingDialog1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The dismiss listener is set after the task is started; closing the progress
                // dialog, as ExportingDialog does when its animation ends, calls back into
                // exportListener.
                exportingDialog1.setOnDismissListener(exportListener);
                ((ExportDialog) exportListener.exportState.element).dismiss();
                break;
            }

            // Each radio case unchecks the other two buttons, so at most one of the three stays
            // checked after a click.
            case R.id.rb_480:
                // 480p
                RadioButton rb1080 = (AppCompatRadioButton) findViewById(R.id.rb_1080);
                Intrinsics.checkExpressionValueIsNotNull(rb1080, "rb_1080");
                rb1080.setChecked(false);
                RadioButton rb720 = (AppCompatRadioButton) findViewById(R.id.rb_720);
                Intrinsics.checkExpressionValueIsNotNull(rb720, "rb_720");
                rb720.setChecked(false);
                break;

            case R.id.rb_720:
                // 720p
                RadioButton rb480 = (AppCompatRadioButton) findViewById(R.id.rb_480);
                Intrinsics.checkExpressionValueIsNotNull(rb480, "rb_480");
                rb480.setChecked(false);
                rb1080 = (AppCompatRadioButton) findViewById(R.id.rb_1080);
                Intrinsics.checkExpressionValueIsNotNull(rb1080, "rb_1080");
                rb1080.setChecked(false);
                break;

            case R.id.rb_1080:
                // 1080p
                rb480 = (AppCompatRadioButton) findViewById(R.id.rb_480);
                Intrinsics.checkExpressionValueIsNotNull(rb480, "rb_480");
                rb480.setChecked(false);
                rb720 = (AppCompatRadioButton) findViewById(R.id.rb_720);
                Intrinsics.checkExpressionValueIsNotNull(rb720, "rb_720");
                rb720.setChecked(false);
                break;
        }
    }

    /**
     * requestWindowFeature only takes effect before the content view is set, so this must run
     * before the layout from getLayout is applied.
     */
    @Override
    public void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A transparent window background, so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public ExportDialog(Context context) {
        super(context);
    }

    /**
     * Callback for the OK button.
     */
    public interface ExportListener {

    }

}
