/*
 * A slideshow source uses this callback to report prepared slides with their bitmaps, the slide
 * now shown, and that the slides were cleared.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;

import java.util.ArrayList;

public interface SlideshowCallback {
    void onSlidesPrepared(ArrayList<ImageSlideObj> imageSlides, ArrayList<Bitmap> imageBitmaps,
                          ArrayList<Bitmap> blurImages);

    void onSlideChanged(int newSlidePosition);

    void onSlidesCleared();
}
