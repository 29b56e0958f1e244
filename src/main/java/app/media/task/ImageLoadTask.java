/*
 * Prepares slideshow images in the background from a list of file paths. For each path it reads
 * the EXIF orientation, decodes and rotates the image, and scales it down to 1080 pixels wide if
 * it is wider. It then makes a blurred ARGB_8888 copy with RenderScript and builds a slide whose
 * zoom fits the image to the ratio stored in AppPrefs. The three result lists are filled in step,
 * so index i in each belongs to the i-th path. After each image, a percentage goes to
 * onSlideChanged, and onPostExecute hands the three lists to onSlidesPrepared.
 */
package app.media.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.callbacks.SlideshowCallback;
import app.promo.AppPrefs;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint({"StaticFieldLeak"})
public final class ImageLoadTask extends AsyncTask<ArrayList<String>, Integer, Boolean> {

    public Context context;
    public SlideshowCallback listener;
    // Rotated, possibly scaled bitmaps, index-aligned with blurredBitmaps and slides.
    // doInBackground creates all three lists before onPostExecute reads them.
    public ArrayList<Bitmap> bitmaps;
    public ArrayList<Bitmap> blurredBitmaps;
    public ArrayList<ImageSlideObj> slides;

    public ImageLoadTask(Context mContext, SlideshowCallback listener) {
        context = mContext;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(ArrayList<String>[] params) {
        boolean success = true;
        // Fresh lists are made on every run, so results never mix with an earlier execution.
        bitmaps = new ArrayList<>();
        blurredBitmaps = new ArrayList<>();
        slides = new ArrayList<>();

        // Only the first argument passed to execute is read; a null list aborts before any work.
        ArrayList<String> arrPath = params[0];
        if (arrPath == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Iterator<String> iterator = arrPath.iterator();

        // idx counts processed images and is used only for the progress percentage.
        for (int idx = 0; iterator.hasNext(); ++idx) {
            String path = iterator.next();
            if (path == null) {
                Intrinsics.checkNotNullParameter(null, "path");
                throw null;
            }
            // rotate stays 0 for normal orientation, for mirrored or transposed values, and when
            // the EXIF read fails.
            int rotate = 0;

            // An unreadable EXIF block is logged and the image is still decoded, just without
            // rotation.
            try {
                ExifInterface exif = new ExifInterface((new File(path)).getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotate = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotate = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotate = 270;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotate);
            // decodeFile returns null for a file it cannot decode; the check below then aborts the
            // whole task with an exception.
            Bitmap bitmapOri = BitmapFactory.decodeFile(path);
            Intrinsics.checkNotNullExpressionValue(bitmapOri, "bitmap");
            // The matrix rotation is applied while copying, with filtering on.
            Bitmap bitmapRotate = Bitmap.createBitmap(bitmapOri, 0, 0, bitmapOri.getWidth(), bitmapOri.getHeight(), matrix, true);
            Intrinsics.checkNotNullExpressionValue(bitmapRotate, "bitmap");

            // Only width is capped, with height scaled to keep the aspect ratio. A 2160x1440 image
            // has ratio 1.5, so it becomes 1080x720, and the rotated bitmap is recycled. A
            // 1000x5000 image is left as it is.
            if (bitmapRotate.getWidth() > 1080) {
                int scaleHeight = (int) (1080 / ((float) bitmapRotate.getWidth() / bitmapRotate.getHeight()));
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapRotate, 1080, scaleHeight, true);
                bitmapRotate.recycle();
                Intrinsics.checkNotNullExpressionValue(scaledBitmap, "bitmapScale");
                bitmapRotate = scaledBitmap;
            }

            // Redrawn into an ARGB_8888 bitmap, four bytes per pixel, to match the U8_4 element
            // the blur script is created with.
            Bitmap newBitmap = Bitmap.createBitmap(bitmapRotate.getWidth(), bitmapRotate.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmapRotate, 0.0f, 0.0f, new Paint());
            // A radius of 20 lies within the range above 0 and up to 25 that ScriptIntrinsicBlur
            // accepts.
            Bitmap blurredBitmap = blurBitmap(context, newBitmap, 20.0f);
            float imageRatio = (float) bitmapRotate.getWidth() * 1.0F / (float) bitmapRotate.getHeight();
            float ratioValue = AppPrefs.instance.getRatio();
            float scale = 1.25f;
            ImageSlideObj slide = new ImageSlideObj(path, 0, 100, scale);
            // The image is zoomed down on the axis where it is relatively larger. With a target
            // ratio of 1.0, a 0.75 image gets zoomX 0.75, and a 1.5 image gets zoomY about 0.667.
            if (imageRatio <= ratioValue) {
                slide.zoomX = imageRatio / ratioValue;
            } else {
                slide.zoomY = ratioValue / imageRatio;
            }

            slide.alpha = 1.0f;
            ArrayList<Bitmap> bitmapList = blurredBitmaps;
            if (bitmapList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrBitmapBlur");
                throw null;
            }

            // Blurred bitmap, bitmap and slide are appended in the same pass, which keeps the
            // three lists index-aligned.
            bitmapList.add(blurredBitmap);
            bitmapList = bitmaps;
            if (bitmapList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrBitmap");
                throw null;
            }

            bitmapList.add(bitmapRotate);
            ArrayList<ImageSlideObj> slideList = slides;
            if (slides == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrImageSlide");
                throw null;
            }

            slideList.add(slide);

            Integer[] progressValues = new Integer[1];
            // Progress counts the images done. With 4 images the reports are 25, 50, 75 and 100.
            float current = idx + 1;
            // Division is in float and the cast truncates, so 3 images report 33, 66 and 100.
            float total = arrPath.size();

            int progress = (int) (current / total * 100.0F);
            progressValues[0] = progress;
            publishProgress(progressValues);
        }
        return success;
    }

    // Builds an output bitmap with createBitmap(image), runs the blur from an input allocation
    // over image into an output allocation over that bitmap, and copies the result back. A
    // RenderScript context is created on each call, and all native objects are destroyed before
    // returning.
    private Bitmap blurBitmap(Context mContext, Bitmap image, float blurRadius) {
        Intrinsics.checkNotNullExpressionValue(image, "bitmapBlur");
        Bitmap bitmap = Bitmap.createBitmap(image);
        RenderScript renderScript = RenderScript.create(mContext);

        ScriptIntrinsicBlur blurScript;
        Allocation allocationInput;
        Allocation allocationOutput;

        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        allocationInput = Allocation.createFromBitmap(renderScript, image);
        allocationOutput = Allocation.createFromBitmap(renderScript, bitmap);
        if (blurScript == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        blurScript.setRadius(blurRadius);
        blurScript.setInput(allocationInput);
        blurScript.forEach(allocationOutput);
        allocationOutput.copyTo(bitmap);
        // Allocations, script and context are destroyed only after copyTo has filled the bitmap.
        allocationInput.destroy();
        allocationOutput.destroy();
        blurScript.destroy();
        renderScript.destroy();

        Intrinsics.checkNotNullExpressionValue(bitmap, "outputBitmap");
        return bitmap;
    }

    @Override
    public void onProgressUpdate(Integer[] values) {
        SlideshowCallback listener = this.listener;
        Integer progress = values[0];
        if (progress == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Each percentage is forwarded on the UI thread as onSlideChanged.
        listener.onSlideChanged(progress);
    }

    @Override
    public void onPostExecute(Boolean success) {
        cancel(true);

        if (success) {
            SlideshowCallback listener = this.listener;
            ArrayList slideList = slides;
            if (slides == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrImageSlide");
                throw null;
            }

            ArrayList bitmapList = bitmaps;
            if (bitmaps == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrBitmap");
                throw null;
            }

            ArrayList blurredBitmap = blurredBitmaps;
            if (blurredBitmaps == null) {
                Intrinsics.throwUninitializedPropertyAccessException("arrBitmapBlur");
                throw null;
            }

            // The lists are passed in the order slides, bitmaps, blurred bitmaps, and all are
            // index-aligned.
            listener.onSlidesPrepared(slideList, bitmapList, blurredBitmap);
        } else {
            listener.onSlidesCleared();
        }

    }
}
