/*
 * Fits the GL preview and the sticker overlay to the target aspect ratio from AppPrefs.getRatio().
 * The task reads the slideshow container's layout-param size into the shared Ref cells, so the
 * caller holding them sees the values too. It then posts one resize to each view. Each resize
 * either keeps the view's width and derives its height, or derives its width from the container
 * height, depending on how the container's ratio compares with the target.
 */
package app.slideshow.callbacks;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.promo.AppPrefs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public class LayoutSizeTask implements java.lang.Runnable {

    public final SlideShowActivity activity;
    public final Ref.IntRef startWidth;
    public final Ref.IntRef startHeight;
    public final Ref.FloatRef aspectRatio;
    public LayoutSizeTask(SlideShowActivity activity, Ref.IntRef startWidth, Ref.IntRef startHeight, Ref.FloatRef aspectRatio) {
        this.activity = activity;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.aspectRatio = aspectRatio;
    }


    @Override
    public void run() {
        FrameLayout slideshowLayout = (FrameLayout) activity.findCachedView(R.id.fr_slideshow);
        Intrinsics.checkExpressionValueIsNotNull(slideshowLayout, "fr_slideshow");
        // These are layout-param sizes, not measured pixels, so match_parent or wrap_content
        // appear as negative values.
        startWidth.element = slideshowLayout.getLayoutParams().width;
        startHeight.element = slideshowLayout.getLayoutParams().height;
        // With a height of 0 the ratio is Infinity and takes the width branch; with both sizes 0
        // it is NaN, neither branch matches, and only requestLayout runs.
        aspectRatio.element = ((float) startWidth.element) / ((float) startHeight.element);
        // Posted so it runs later on the UI thread, once the view is attached, and getWidth then
        // reflects a completed layout.
        SlideShowActivity.getGlView(activity).post(new Runnable() {
            @Override
            public void run() {
                // The container is as narrow as the target or narrower, so the width is kept.
                // Example: a 1080x1080 container (ratio 1.0) with a 16:9 target (about 1.778)
                // takes this branch and gets a height of about 1080 / 1.778 = 607.
                if (aspectRatio.element <= AppPrefs.getRatio()) {
                    ViewGroup.LayoutParams layoutParams = SlideShowActivity.getGlView(activity).getLayoutParams();
                    float width = SlideShowActivity.getGlView(activity).getWidth();
                    layoutParams.height = (int) (width / AppPrefs.getRatio());
                } else if (aspectRatio.element > AppPrefs.getRatio()) {
                    ViewGroup.LayoutParams layoutParams = SlideShowActivity.getGlView(activity).getLayoutParams();
                    // The container is wider than the target. Example: 1080x1080 with a 9:16
                    // target (0.5625) gives a width of 1080 * 0.5625 = 607.
                    layoutParams.width = (int) (startHeight.element * AppPrefs.getRatio());
                }
                // The layout params were changed in place, so a new layout pass is needed for the
                // size to take effect.
                SlideShowActivity.getGlView(activity).requestLayout();
            }
        });
        FrameLayout stickerView = activity.stickerView;
        if (stickerView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The sticker overlay gets the same sizing rule as the GL view, so stickers stay aligned
        // with the preview they sit on.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                if (aspectRatio.element <= AppPrefs.getRatio()) {
                    FrameLayout stickerLayout = activity.stickerView;
                    if (stickerLayout == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    ViewGroup.LayoutParams layoutParams = stickerLayout.getLayoutParams();
                    FrameLayout widthSource = activity.stickerView;
                    if (widthSource == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The width is the overlay's own measured width, not the GL view's, so the two
                    // views match only if they were laid out at the same width.
                    float width = widthSource.getWidth();
                    layoutParams.height = (int) (width / AppPrefs.getRatio());
                } else if (aspectRatio.element > AppPrefs.getRatio()) {
                    FrameLayout stickerLayout = activity.stickerView;
                    if (stickerLayout == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    ViewGroup.LayoutParams layoutParams = stickerLayout.getLayoutParams();
                    layoutParams.width = (int) (startHeight.element * AppPrefs.getRatio());
                }
                FrameLayout relayout = activity.stickerView;
                if (relayout == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                relayout.requestLayout();
            }
        });
    }
}
