/*
 * Folds newly prepared slides into SlideShowActivity. onSlidesPrepared rebuilds the clip
 * fragment's image list from the old slides plus the new ones and hands it to the adapter. It then
 * queues texture loading on the GL thread, extends the seek bar's thumbnails, appends the picked
 * items to imagePaths, points the activity's slide and bitmap fields at the renderer's lists, adds
 * the new durations to the total time and seek range, and closes the progress dialog.
 * onSlideChanged writes the loading percentage into that same dialog.
 */
package app.slideshow.callbacks;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal;

import app.callbacks.SlideshowCallback;
import app.slideshow.clip.SlideEditClipFragment;
import app.editor.ui.ImageSlideAdapter;
import app.ui.dialog.ProgressDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Updates the slideshow screen once newly picked images have been turned into slides.
 */
public final class SlideshowCallbackImpl implements SlideshowCallback {

    public final SlideShowActivity activity;
    /**
     * Items appended to the static SlideShowActivity.imagePaths once the new slides have been
     * merged.
     */
    public final ArrayList items;

    public SlideshowCallbackImpl(SlideShowActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onSlidesPrepared(
        ArrayList<ImageSlideObj> arrImageSlide,
        ArrayList<Bitmap> arr,
        ArrayList<Bitmap> blurs) {

        if (arrImageSlide == null) {
            Intrinsics.checkNotNullParameter(null, "arrImageSlide");
            throw null;
        }
        if (arr == null) {
            Intrinsics.checkNotNullParameter(null, "arr");
            throw null;
        }
        if (blurs == null) {
            Intrinsics.checkNotNullParameter(null, "blurs");
            throw null;
        }

        SlideEditClipFragment clipFragment = activity.clipFragment;
        if (clipFragment == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Existing slides first, then the new ones, all as copies
        ArrayList mergedSlides = new ArrayList<>();
        ArrayList<ImageSlideObj> images = clipFragment.images;
        if (images == null) {
            Intrinsics.throwUninitializedPropertyAccessException("arrImage");
            throw null;
        }
        for (ImageSlideObj slide : images) {
            mergedSlides.add(slide.copy());
        }
        for (ImageSlideObj slide : arrImageSlide) {
            mergedSlides.add(slide.copy());
        }
        ArrayList<ImageSlideObj> oldImages = clipFragment.images;
        if (oldImages == null) {
            Intrinsics.throwUninitializedPropertyAccessException("arrImage");
            throw null;
        }
        // Because mergedSlides is a separate list, clearing images here loses no old slides, and
        // each slide is copied again on its way back in.
        oldImages.clear();
        for (ImageSlideObj slide : (ArrayList<ImageSlideObj>) mergedSlides) {
            ArrayList<ImageSlideObj> fragmentImages = clipFragment.images;
            if (fragmentImages == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrImage");
                throw null;
            }
            fragmentImages.add(slide.copy());
        }

        ImageSlideAdapter imageAdapter = clipFragment.imageAdapter;
        if (imageAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
            throw null;
        }
        ArrayList<ImageSlideObj> currentImages = clipFragment.images;
        if (currentImages == null) {
            Intrinsics.throwUninitializedPropertyAccessException("arrImage");
            throw null;
        }
        // The adapter receives the fragment's own list object, which now holds old slides followed
        // by new ones.
        imageAdapter.setSlides(currentImages);

        SlideShowActivity host = activity;
        if (host == null) {
            throw null;
        }
        ArrayList<ImageSlideObj> imageSlides = host.imageSlides;
        if (imageSlides == null) {
            Intrinsics.throwUninitializedPropertyAccessException("arrImages");
            throw null;
        }
        GLSurfaceView glView = host.glView;
        if (glView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("glView");
            throw null;
        }
        // queueEvent runs TextureLoadTask on the GLSurfaceView's render thread, where GL texture
        // work must happen. It receives only the new slides and their bitmaps, not the merged
        // list.
        glView.queueEvent(new TextureLoadTask(host, arrImageSlide, arr));

        CustomSeekBarVideo seekCustom = (CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom);
        // The seek bar's bitmap and slide lists gain the new entries at their ends, in the same
        // order as the fragment list. The thumb strip is then redrawn from the full slide list.
        seekCustom.getListBitmap().addAll(arr);
        seekCustom.getListBitmapObj().addAll(arrImageSlide);
        seekCustom.drawThumbStrip(seekCustom.getListBitmapObj());
        seekCustom.invalidate();

        ArrayList imagePaths = SlideShowActivity.imagePaths;
        if (imagePaths == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        imagePaths.addAll(items);
        // These fields now refer to the renderer's own imageSlides and images lists rather than
        // copies, so later changes through either reference reach the same list.
        activity.imageSlides = SlideShowActivity.getGlView(activity).getRender().imageSlides;
        activity.bitmaps = SlideShowActivity.getGlView(activity).getRender().images;

        TextView tvTotalTime = (TextViewNormal) activity.findCachedView(R.id.tv_total_time);
        SeekBar seekBar = (SeekBar) activity.findCachedView(R.id.seek_bar);
        Intrinsics.checkNotNullExpressionValue(tvTotalTime, "tv_total_time");
        float slidesDuration = 0.0f;
        float imagesDuration = 0.0f;
        for (ImageSlideObj it : arrImageSlide) {
            imagesDuration += it.duration;
        }

        // Adds the new slides' durations to totalDuration, which is updated below. New slides
        // of 2.5 and 3 with totalDuration 10 show "15.5".
        tvTotalTime.setText(String.valueOf(imagesDuration + activity.totalDuration));

        for (ImageSlideObj it : arrImageSlide) {
            slidesDuration += it.duration;
        }

        // The seek bar max is in milliseconds: new slides totalling 5.5 on top of a totalDuration
        // of 10 give (5.5 + 10) × 1000 = 15500. The max is computed before totalDuration is
        // raised, so the old total is counted only once.
        int max = (int) ((slidesDuration + activity.totalDuration) * 1000.0f);
        activity.totalDuration += slidesDuration;
        seekBar.setMax(max);
        ProgressDialog progressDialog = SlideShowActivity.getProgressDialog(activity);
        progressDialog.dismiss();
    }

    @Override
    public void onSlideChanged(int progress) {
        ProgressDialog progressDialog = SlideShowActivity.getProgressDialog(activity);
        // A progress of 40 shows the loading_image string, a space, then "40%".
        String message = activity.getResources().getString(R.string.loading_image) + " " + progress + '%';
        progressDialog.progressText.setText(message);
    }

    @Override
    public void onSlidesCleared() {
    }

}
