/*
 * Applies choices made in the transition picker to the slideshow preview. seekToSlide turns a
 * slide index into a frame position and moves both the seek bar and the GL preview there.
 * updateSlide changes one slide's transition and sort index, either by queuing work on the GL
 * thread or by editing the renderer's slide in place. Each edit records an undo backup first.
 */
package app.slideshow.callbacks;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;

import app.model.ImageSlideBackup;
import app.render.task.TransitionTextureTask;
import app.render.task.PreviewGLView;
import app.slideshow.clip.TransitionFragment.SelectionListener;
import app.slideshow.render.SlideShowRenderer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SlideSeekHandler implements SelectionListener {

    public final SlideShowActivity activity;
    public SlideSeekHandler(SlideShowActivity activity) {
        this.activity = activity;
    }

    public void seekToSlide(int i) {
        CustomSeekBarVideo seekBar = (CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom);
        ArrayList slides = SlideShowActivity.getImageSlides(activity);
        if (slides == null) {
            Intrinsics.checkNotNullParameter(null, "imageSlide");
            throw null;
        }
        // Position of slide i: the durations of the slides before it, times 28, plus one.
        int seekTo = 0;
        for (int index = 0; index < i; index++) {
            seekTo += (int) (((ImageSlideObj) slides.get(index)).duration * 28);
        }
        seekTo++;
        seekBar.setProgress(seekTo);
        PreviewGLView previewGlView = SlideShowActivity.getGlView(activity);
        ArrayList viewSlides = SlideShowActivity.getImageSlides(activity);
        if (viewSlides == null) {
            Intrinsics.checkNotNullParameter(null, "imageSlide");
            throw null;
        }
        // The same value is computed again from a fresh read of the list and passed with i to the
        // GL view, so the preview and the seek bar land on the same frame.
        int frame = 0;
        for (int index = 0; index < i; index++) {
            frame += (int) (((ImageSlideObj) viewSlides.get(index)).duration * 28);
        }
        frame++;
        previewGlView.seekTo(i, frame);
    }

    /**
     * The renderer's slide (the activity's list is the same one) is changed one of two ways, as
     * below, each after its undo copy is taken.
     */
    public void updateSlide(int index, int sortIndex, String assetPath, int transitionRes) {
        PreviewGLView previewGlView = SlideShowActivity.getGlView(activity);
        // With a string, the change is queued as a TransitionTextureTask on the GL thread.
        if (assetPath != null) {
            previewGlView.queueEvent(new TransitionTextureTask(previewGlView, index, sortIndex, assetPath, transitionRes));
        } else {
            // Without an asset path, the renderer's slide is edited directly from this thread, and
            // no GL work is queued.
            SlideShowRenderer render = previewGlView.render;
            // A copy is pushed rather than the live object, so the backup keeps the values from
            // before the two assignments below.
            render.undoStack.push(new ImageSlideBackup(index, render.imageSlides.get(index).copy()));
            render.imageSlides.get(index).transitionRes = transitionRes;
            render.imageSlides.get(index).sortIndex = sortIndex;
            // The fields changed without a draw, so a render is requested for the preview to show
            // them.
            previewGlView.requestRender();
        }
    }
}
