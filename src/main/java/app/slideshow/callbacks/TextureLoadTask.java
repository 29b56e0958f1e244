/*
 * Appends new slides and their bitmaps to the slideshow renderer and creates GL textures for them.
 * Each slide is marked selected, added to the renderer's list and pushed on the undo stack. Each
 * bitmap is stored, a blurred copy is made with RenderScript, and both images are uploaded as
 * textures. The new texture ids are appended to the renderer's image and blur id arrays. It calls
 * GLES20 and so must run on the thread owning the GL context; it ends by requesting a redraw.
 * Slides and bitmaps are walked in separate loops, so a texture id matches a slide by position
 * only when both lists line up.
 */
package app.slideshow.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.util.AdUtils;
import app.model.ImageSlideBackup;
import app.slideshow.render.SlideShowRenderer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public class TextureLoadTask implements java.lang.Runnable {

    public final SlideShowActivity activity;
    public final ArrayList slides;
    public final ArrayList bitmaps;
    public TextureLoadTask(SlideShowActivity activity, ArrayList slides, ArrayList bitmaps) {
        this.activity = activity;
        this.slides = slides;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        SlideShowRenderer render = SlideShowActivity.getGlView(activity).getRender();
        ArrayList imgSlides = this.slides;
        ArrayList bitmaps = this.bitmaps;
        if (imgSlides == null) {
            Intrinsics.checkNotNullParameter(null, "arrImgSlide");
            throw null;
        } else if (bitmaps == null) {
            Intrinsics.checkNotNullParameter(null, "arrBitmap");
            throw null;
        } else {

            // The current id arrays are copied into mutable lists so that new ids follow those of
            // earlier slides. The code throws if the renderer has not created the arrays yet.
            int[] imageIds = render.imageTextureIds;
            if (imageIds == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textureImageIds");
                throw null;
            }
            ArrayList idsImg = (ArrayList) ArraysKt.toMutableList(imageIds);
            int[] blurIds = render.blurTextureIds;
            if (blurIds == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textureImageBlurIds");
                throw null;
            }
            ArrayList idsBlur = (ArrayList) ArraysKt.toMutableList(blurIds);
            Iterator slideIterator = imgSlides.iterator();
            while (slideIterator.hasNext()) {
                ImageSlideObj imgSlideObj = (ImageSlideObj) slideIterator.next();
                imgSlideObj.selected = true;
                render.imageSlides.add(imgSlideObj);
                // The position of the slide just appended. The backup records it and holds the
                // slide object itself, not a copy as in updateSlide.
                int index = render.imageSlides.size() - 1;
                Intrinsics.checkExpressionValueIsNotNull(imgSlideObj, "imgSlideObject");
                render.undoStack.push(new ImageSlideBackup(index, imgSlideObj));
            }
            Iterator bitmapIterator = bitmaps.iterator();
            while (bitmapIterator.hasNext()) {
                Bitmap bitmap = (Bitmap) bitmapIterator.next();
                render.images.add(bitmap);
                Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
                // Redrawing onto a fresh ARGB_8888 bitmap of the same size gives the blur an 8-bit
                // RGBA input matching Element.U8_4, whatever the source bitmap's config.
                Bitmap bitmapBlur = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(bitmapBlur).drawBitmap(bitmap, 0.0f, 0.0f, new Paint());
                Context context = render.context;
                Intrinsics.checkExpressionValueIsNotNull(bitmapBlur, "bitmapBlur");
                if (context != null) {
                    int imageId;
                    int blurId;
                    Bitmap outputBitmap = Bitmap.createBitmap(bitmapBlur);
                    // A new RenderScript context is created for every bitmap and destroyed after
                    // its blur. A null renderer context or blur script throws before any texture
                    // is made.
                    RenderScript renderScript = RenderScript.create(context);
                    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                    Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmapBlur);
                    Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
                    if (blurScript != null) {
                        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so 20 is a strong
                        // blur inside the allowed range.
                        blurScript.setRadius(20);
                        blurScript.setInput(inputAllocation);
                        blurScript.forEach(outputAllocation);
                        // The blurred pixels are copied back into outputBitmap before the
                        // allocations are destroyed. The blur list keeps the blurred bitmap while
                        // the images list keeps the sharp one.
                        outputAllocation.copyTo(outputBitmap);
                        inputAllocation.destroy();
                        outputAllocation.destroy();
                        blurScript.destroy();
                        renderScript.destroy();
                        Intrinsics.checkExpressionValueIsNotNull(outputBitmap, "outputBitmap");
                        render.blurImages.add(outputBitmap);
                        int[] imageTexture = new int[1];
                        GLES20.glGenTextures(1, imageTexture, 0);
                        // The array starts at 0 and stays 0 if no texture name was produced. Then
                        // nothing is uploaded and 0 is recorded, which keeps the id list aligned
                        // with the bitmaps.
                        if (imageTexture[0] != 0) {
                            // The arguments give a 2D target with linear-mipmap minification and
                            // linear magnification, plus the sharp bitmap to upload.
                            AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, imageTexture[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, bitmap, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
                            imageId = imageTexture[0];
                        } else {
                            imageId = 0;
                        }
                        int[] blurTexture = new int[1];
                        GLES20.glGenTextures(1, blurTexture, 0);
                        if (blurTexture[0] != 0) {
                            // Same upload, using the blurred bitmap.
                            AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, blurTexture[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, outputBitmap, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
                            blurId = blurTexture[0];
                        } else {
                            blurId = 0;
                        }
                        // Both ids are appended in the same pass, so entry k of each array belongs
                        // to the same new bitmap. Example: 3 existing textures and 2 new bitmaps
                        // grow both arrays from 3 to 5 entries.
                        idsImg.add(Integer.valueOf(imageId));
                        idsBlur.add(Integer.valueOf(blurId));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.checkNotNullParameter(null, "context");
                    throw null;
                }
            }
            // The extended lists replace the renderer's arrays as new int arrays.
            render.imageTextureIds = CollectionsKt.toIntArray(idsImg);
            render.blurTextureIds = CollectionsKt.toIntArray(idsBlur);
            if (render.imageTextureIds != null) {

                render.imageSlides.size();
                // Asks the preview to redraw now that the new slides and textures are in place.
                SlideShowActivity.getGlView(activity).requestRender();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("textureImageIds");
                throw null;
            }
        }
    }
}
