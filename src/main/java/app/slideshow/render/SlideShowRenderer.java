/*
 * Renders a photo slideshow on a GLSurfaceView: each frame blends the outgoing slide into the next
 * one through a fragment shader assembled from raw-resource snippets for both slides' filters and
 * the outgoing slide's transition, then draws point particles, a title overlay and timed subtitle
 * and sticker quads on top. Each ImageSlideObj holds its slide's settings and its transition and
 * filter texture ids. The editing methods change those entries and push copies onto an undo stack
 * that applyUndoHistory replays. onSurfaceCreated must run first to upload the image, blur and
 * particle textures; onSurfaceChanged then stores the size, builds the title texture and sets the
 * projection. onDrawFrame only reads currentIndex, currentTime and the progress fields, and no
 * method here advances them.
 */
package app.slideshow.render;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import app.callbacks.RendererHost;
import app.promo.AppPrefs;
import app.common.ScreenSize;
import app.slideshow.panel.SubtitleSticker;
import app.gl.offscreen.QuadModel;
import app.gl.offscreen.RegionQuadMesh;
import app.gl.offscreen.SpriteBatch;
import app.gl.offscreen.TextureRegionMesh;
import app.model.ImageSlideBackup;
import app.model.TimelineState;
import app.model.TitleObject;
import app.model.TrackState;
import app.render.buffer.VertexBuffer;
import app.render.shader.ImageProgram;
import app.render.shader.ParticleProgram;
import app.render.shader.ShaderProgram;
import app.render.shader.TextureShaderProgram;
import app.render.shader.TransitionShaderProgram;
import app.resource.RawResourceReader;
import app.util.AdUtils;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

/**
 * As a GLSurfaceView.Renderer its three overrides run on the GL thread, and the public loaders and
 * editors that issue GLES20 calls need that same thread with the context current, or the names
 * they create will not belong to the context the frames are drawn in. images, imageTextureIds,
 * blurTextureIds and imageSlides are all indexed by slide.
 */
public final class SlideShowRenderer implements GLSurfaceView.Renderer {
   /**
    * Source of assets, raw shader snippets, drawables and dimension sizes; several methods throw a
    * Kotlin null-check exception if it is null.
    */
   public Context context;
   // Holds frames of slideshow
   public ArrayList<Bitmap> images;
   // Holds blurred versions of the images, used as the blurred background of the slideshow
   public ArrayList<Bitmap> blurImages;
   /**
    * Per-slide state. As used here, startOffset holds the transition texture id and endOffset the
    * filter texture id, with -1 meaning none yet; caption and tag hold the asset paths those were
    * loaded from, and filterRes and transitionRes are raw resource ids of shader snippets.
    */
   public ArrayList<ImageSlideObj> imageSlides;
   /**
    * Sent as u_Progress each frame; no method here writes it, so it keeps whatever value is set on
    * the field from outside, 0 by default.
    */
   public float transitionProgress;
   /**
    * Sent as u_progressBefore; like transitionProgress it is only read in this class.
    */
   public float previousProgress;
   /**
    * Sent as u_progressRealTime; only read in this class.
    */
   public float realTimeProgress;
   /**
    * Current frame in vintageTextureIds; onDrawFrame steps it by one every frame, bouncing between
    * the two ends.
    */
   public int vintageFrameIndex;
   /**
    * Direction of that step; the constructor sets it to true so the first step goes up.
    */
   public boolean countingUp;
   /**
    * GL texture names for images, one per slide at the same index; null until onSurfaceCreated,
    * and the methods that need it throw a Kotlin uninitialized-property exception before then.
    */
   public int[] imageTextureIds;
   /**
    * Texture names for blurImages at the same indices, set in onSurfaceCreated and bound on
    * texture units 6 and 7.
    */
   public int[] blurTextureIds;
   /**
    * Stays null until loadVintageTextures fills it; while null the ping-pong index is held at 0
    * and the frame does not bind texture unit 5.
    */
   public int[] vintageTextureIds;
   /**
    * Mode passed to setSlides. 3 turns on the particle layer in onDrawFrame, 6 makes setSlides
    * reload transition textures, and 9 loads the vintage frames; other values take none of these
    * paths.
    */
   public int transitionMode = 1;
   /**
    * Full-screen quad built in onSurfaceCreated with the mirrored flag; its vertices are read five
    * floats, 20 bytes, at a time: three of position and two of texture coordinate.
    */
   public QuadModel quadMesh;
   /**
    * Half-width of the visible plane in GL units, TAN_QUARTER_PI times width over height; for a
    * 1080 by 1920 surface it is 0.5625 while the half-height stays 1.
    */
   public float aspectScale = 1.0F;
   /**
    * Last currentTime value for which the title overlay is drawn; the first is 0.
    */
   public final int titleEndTime = 55;
   /**
    * Perspective projection set in onSurfaceChanged with a 90 degree vertical field, near plane 1
    * and far plane 100.
    */
   public final float[] projectionMatrix = new float[16];
   /**
    * Rebuilt at the start of every frame from eyeZ, looking at the origin with +y up.
    */
   public final float[] viewMatrix = new float[16];
   /**
    * Camera z; at -1 the plane z = 0 sits one unit away, where a 90 degree field spans exactly ±1
    * in height.
    */
   public float eyeZ = -1.0F;
   /**
    * Asset folder whose files become the vintage frames, in the order AssetManager.list returns
    * them.
    */
   public final String vintageAssetDir = "overlayvintage";
   /**
    * onSurfaceCreated casts this to SlideShowActivity, so any other RendererHost fails there with
    * a ClassCastException.
    */
   public RendererHost host;
   /**
    * Recomputed from zoomFactor, aspectRatio and aspectScale at the start of every frame, so a
    * value set between frames is overwritten.
    */
   public float scaleXFactor = 1.0F;
   public float scaleYFactor = 1.0F;
   /**
    * Surface width over height, set in onSurfaceChanged; it picks the scale branch when zoomFactor
    * is exactly 1.
    */
   public float aspectRatio = 1.0F;
   /**
    * Compared with 1 in onDrawFrame to choose how scaleXFactor and scaleYFactor are derived.
    */
   public float zoomFactor = 1.0F;
   /**
    * When true the slide quad and overlays are turned 180 degrees, the init methods do not append
    * to the item lists, and onSurfaceCreated rebuilds vintage, subtitle and sticker GL data from
    * the stored items.
    */
   public boolean mirrored;
   /**
    * Together with mirrored, makes onSurfaceCreated give every slide with a stored caption or tag
    * a fresh transition or filter texture from that asset path.
    */
   public boolean autoRotate = true;
   /**
    * Subtitle texture names; entry i pairs with subtitleGLs, subtitlePrograms and subtitleItems at
    * i, and onDrawFrame relies on that alignment.
    */
   public ArrayList<Integer> subTextureIds;
   /**
    * Sticker texture names, aligned by index with stickerGLs, stickerPrograms and stickerItems.
    */
   public ArrayList<Integer> stickerTextureIds;
   /**
    * Snapshots of slides taken before edits; applyUndoHistory pops all of them and restores the
    * slides.
    */
   public Stack<ImageSlideBackup> undoStack = new Stack<>();
   /**
    * Subtitle entries drawn while their time window holds currentTime; initSubtitles appends to it
    * unless mirrored.
    */
   public ArrayList<TrackState> subtitleItems = new ArrayList<>();
   /**
    * Sticker entries drawn while their time window holds currentTime; initStickers appends to it
    * unless mirrored.
    */
   public ArrayList<TimelineState> stickerItems = new ArrayList<>();
   /**
    * Particle vertex store created in onSurfaceCreated; onDrawFrame updates its next slot, filled
    * size and vertex array in place.
    */
   public SpriteBatch particleSystem;
   /**
    * Point-sprite shader for the particle layer; its time, alpha and translate fields are also
    * stepped every frame.
    */
   public ParticleProgram particleProgram;
   /**
    * Title overlay texture; 0 means not created yet, so buildTitleTexture generates a name,
    * otherwise it uploads into this one again.
    */
   public Integer overlayTextureId;
   /**
    * Second texture of the title program, handled by the same 0-means-new rule.
    */
   public Integer transparentTextureId;
   /**
    * Particle texture name from onSurfaceCreated, 0 if glGenTextures gave none.
    */
   public int particleTextureId;
   /**
    * Surface size in pixels from onSurfaceChanged; it is 0 before that, which the pixel-to-GL
    * conversions in initSubtitles and initStickers cannot use.
    */
   public int surfaceWidth;
   public int surfaceHeight;
   /**
    * Quad for the title, spanning the whole visible plane.
    */
   public RegionQuadMesh titleMesh;
   /**
    * Built by buildTitleTexture from vertex_sub and the title's transition resource.
    */
   public TransitionShaderProgram titleProgram;
   /**
    * Title text or image path with its typeface and transition; nothing in this class assigns it,
    * and buildTitleTexture throws if it is still null when the surface changes.
    */
   public TitleObject titleConfig;
   /**
    * Progress passed to the title shader; after each use it becomes currentTime / 40, so the
    * shader always sees the value from the previous drawn frame.
    */
   public float overlayProgress;
   /**
    * Image program whose GL program is rebuilt every frame in onDrawFrame.
    */
   public ImageProgram imageProgram;
   /**
    * Quads, one per subtitle, in GL coordinates.
    */
   public ArrayList<TextureRegionMesh> subtitleGLs;
   /**
    * Quads, one per sticker, in GL coordinates.
    */
   public ArrayList<TextureRegionMesh> stickerGLs;
   /**
    * One shared program instance repeated once per subtitle, so lookups by index line up with the
    * other lists.
    */
   public ArrayList<TextureShaderProgram> subtitlePrograms;
   /**
    * One shared program instance repeated once per sticker, for the same index alignment.
    */
   public ArrayList<TextureShaderProgram> stickerPrograms;
   /**
    * Birth time stamped on the next particle; each emission adds 1 / count, so with a count of 10
    * the stamps run 0, 0.1 and so on up to 0.9.
    */
   public float particleTime;
   /**
    * Particles emitted since the last surface creation; emission stops once it reaches the batch
    * count.
    */
   public int particleCount;
   /**
    * Slide index and color; when the color is non-null and the index equals the outgoing slide,
    * that color replaces the outgoing slide's background.
    */
   public Pair<Integer, Integer> colorOverlay;
   /**
    * Outgoing slide index; the incoming one is the following index, wrapping to 0 after the last.
    */
   public int currentIndex;
   /**
    * Time value compared with the title window and with each subtitle and sticker window; no
    * method here writes it.
    */
   public int currentTime;
   /**
    * tan(π/4), about 1: half the visible height at unit distance for the 90 degree field of view.
    */
   public static final float TAN_QUARTER_PI;

   /**
    * Sets a slide's filter resource and group index without loading any texture, so it needs no GL
    * context. With saveUndo a copy of the slide goes on the stack first so applyUndoHistory can
    * bring the earlier values back. setSlides uses it for slides that have no filter asset.
    */
   public final void updateSlideStyle(int index, int groupIndex, int filterRes, boolean saveUndo) {
      if (saveUndo) {
         this.undoStack.push(new ImageSlideBackup(index, this.imageSlides.get(index).copy()));
      }

      this.imageSlides.get(index).filterRes = filterRes;
      this.imageSlides.get(index).groupIndex = groupIndex;
   }

   /**
    * Loads the image at asset path res into the slide's filter texture (endOffset), creating a
    * texture on first use or overwriting the existing one, then records the path, group and filter
    * resource. Must run on the GL thread. A null res throws before the undo stack or the slide
    * changes.
    */
   public final void loadFilterTexture(int index, int groupIndex, String res, int filterRes, boolean saveUndo) {
      Bitmap bitmap = null;
      if (res == null) {
         Intrinsics.checkNotNullParameter(null, "res");
         throw null;
      }
      if (saveUndo) {
         this.undoStack.push(new ImageSlideBackup(index, this.imageSlides.get(index).copy()));
      }

      // -1 marks a slide that has never had a filter texture; any other value is treated as a live
      // texture name to overwrite.
      int currentId = this.imageSlides.get(index).endOffset;
      int textureId = 0;
      if (currentId == -1) {
         ImageSlideObj slide = this.imageSlides.get(index);
         Context ctx = this.context;
         if (ctx == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
         }

         // If the asset can't be opened the IOException is only printed, the bitmap stays null and
         // the Kotlin check below throws IllegalStateException.
         try {
            bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(res));
         } catch (IOException e) {
            e.printStackTrace();
         }

         Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
         // A new name is requested; 0 from glGenTextures means none was given, and then 0 is
         // stored as the slide's filter texture.
         int[] ids = new int[1];
         GLES20.glGenTextures(1, ids, 0);
         if (ids[0] != 0) {
            // Hands the new name, the linear-mipmap minification and linear magnification settings
            // and the bitmap to AdUtils.uploadTexture.
            AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, bitmap, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
            textureId = ids[0];
         }

         slide.endOffset = textureId;
      } else {
         ImageSlideObj slide = this.imageSlides.get(index);
         Context ctx = this.context;
         if (ctx == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
         }

         try {
            bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(res));
         } catch (IOException e) {
            e.printStackTrace();
         }

         Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
         int existingId = this.imageSlides.get(index).endOffset;
         // Reusing the existing name keeps every holder of this id valid; level 0 is replaced and
         // mipmaps regenerated because the texture was set up with a mipmapped minification
         // filter, then the binding is cleared.
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, existingId);
         GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
         GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
         slide.endOffset = existingId;
      }

      // The path is kept so onSurfaceCreated and setSlides can load this filter again.
      this.imageSlides.get(index).tag = res;
      this.imageSlides.get(index).groupIndex = groupIndex;
      this.imageSlides.get(index).filterRes = filterRes;
   }

   /**
    * Installs a new slide list under transition mode `mode`. Mode 6 first refreshes the transition
    * textures of the slides held before the swap from each one's caption path, and mode 9 loads
    * the vintage frames. Then each new slide gets its filter texture from its tag or, with no tag,
    * only its filter resource. No undo snapshot is taken. Needs the GL thread whenever it loads a
    * texture.
    */
   public final void setSlides(ArrayList<ImageSlideObj> slides, int mode) {
      if (slides == null) {
         Intrinsics.checkNotNullParameter(null, "arrImages");
         throw null;
      }
      this.transitionMode = mode;
      // This loop reads this.imageSlides before the assignment below replaces it, so it acts on
      // the previous list, not on slides.
      if (mode == 6) {
         int slideIndex = 0;

         for (ImageSlideObj slide : this.imageSlides) {
            String caption = slide.caption;
            // Every slide in the old list needs a caption here; a null one throws.
            if (caption == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            // caption and transitionRes are read before the reload and written back unchanged
            // after it.
            int transitionRes = slide.transitionRes;
            // Same -1 rule as the filter texture: create a texture when none exists, otherwise
            // overwrite the existing name.
            if (this.imageSlides.get(slideIndex).startOffset == -1) {
               ImageSlideObj target = this.imageSlides.get(slideIndex);
               Context ctx = this.context;
               if (ctx == null) {
                  Intrinsics.checkNotNullParameter(null, "context");
                  throw null;
               }

               Bitmap bitmap;
               try {
                  bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(caption));
               } catch (IOException e) {
                  e.printStackTrace();
                  bitmap = null;
               }

               Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
               int[] ids = new int[1];
               GLES20.glGenTextures(1, ids, 0);
               int textureId;
               if (ids[0] == 0) {
                  textureId = 0;
               } else {
                  AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, bitmap, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D,
                        0);
                  textureId = ids[0];
               }

               target.startOffset = textureId;
            } else {
               ImageSlideObj target = this.imageSlides.get(slideIndex);
               Context ctx = this.context;
               if (ctx == null) {
                  Intrinsics.checkNotNullParameter(null, "context");
                  throw null;
               }

               Bitmap bitmap;
               try {
                  bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(caption));
               } catch (IOException e) {
                  e.printStackTrace();
                  bitmap = null;
               }

               Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
               int existingId = this.imageSlides.get(slideIndex).startOffset;
               GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, existingId);
               GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
               GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
               GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
               target.startOffset = existingId;
            }

            this.imageSlides.get(slideIndex).caption = caption;
            this.imageSlides.get(slideIndex).transitionRes = transitionRes;
            slideIndex++;
         }
      }

      if (mode == 9) {
         this.loadVintageTextures();
      }

      // The swap must come before the loop because loadFilterTexture and updateSlideStyle look
      // slides up by index in imageSlides.
      this.imageSlides = slides;
      int slideIndex = 0;

      // Filters load with group 0 and no undo snapshot, so installing a list leaves the undo stack
      // as it was.
      for (ImageSlideObj slide : slides) {
         String tag = slide.tag;
         if (tag != null) {
            this.loadFilterTexture(slideIndex, 0, tag, slide.filterRes, false);
         } else {
            this.updateSlideStyle(slideIndex, 0, slide.filterRes, false);
         }
         slideIndex++;
      }
   }

   /**
    * Loads the image at asset path res into the slide's transition texture (startOffset) and
    * records the path, transition resource and sort index. Unlike the filter loader it always
    * pushes an undo snapshot first. A null res throws before the stack changes. Must run on the GL
    * thread.
    */
   public final void loadTransitionTexture(int index, int sortIndex, String res, int transitionRes) {
      Bitmap bitmap = null;
      if (res == null) {
         Intrinsics.checkNotNullParameter(null, "res");
         throw null;
      }
      this.undoStack.push(new ImageSlideBackup(index, this.imageSlides.get(index).copy()));
      // -1 means no transition texture yet; otherwise the existing name is reused, so onDrawFrame
      // keeps binding the same id on unit 2.
      int currentId = this.imageSlides.get(index).startOffset;
      int textureId = 0;
      if (currentId == -1) {
         ImageSlideObj slide = this.imageSlides.get(index);
         Context ctx = this.context;
         if (ctx == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
         }

         try {
            bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(res));
         } catch (IOException e) {
            e.printStackTrace();
         }

         Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
         int[] ids = new int[1];
         GLES20.glGenTextures(1, ids, 0);
         if (ids[0] != 0) {
            AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, bitmap, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
            textureId = ids[0];
         }

         slide.startOffset = textureId;
      } else {
         ImageSlideObj slide = this.imageSlides.get(index);
         Context ctx = this.context;
         if (ctx == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
         }

         try {
            bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(res));
         } catch (IOException e) {
            e.printStackTrace();
         }

         Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
         int existingId = this.imageSlides.get(index).startOffset;
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, existingId);
         GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
         GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
         slide.startOffset = existingId;
      }

      // caption keeps the path so setSlides in mode 6 and onSurfaceCreated can load it again.
      this.imageSlides.get(index).caption = res;
      this.imageSlides.get(index).transitionRes = transitionRes;
      this.imageSlides.get(index).sortIndex = sortIndex;
   }

   /**
    * With current true returns currentIndex, otherwise the following index, wrapping to 0 after
    * the last. With 5 slides, currentIndex 4 gives 0 and currentIndex 2 gives 3; with a single
    * slide both calls give 0, so that slide transitions into itself.
    */
   public final int getNextIndex(boolean current) {
      if (current) {
         return this.currentIndex;
      }
      if (this.currentIndex == this.imageSlides.size() - 1) {
         return 0;
      }
      return this.currentIndex + 1;
   }

   public final TitleObject getTitleConfig() {
      return this.titleConfig;
   }

   /**
    * Builds GL data for the given stickers: a quad in GL coordinates, a texture from the sticker
    * bitmap and the shared program per item, appended in list order so index i lines up with
    * stickerItems in onDrawFrame. The three GL lists are replaced on each call. Needs the GL
    * thread and a surface size from onSurfaceChanged.
    */
   public final void initStickers(ArrayList<TimelineState> list) {
      // When mirrored, onSurfaceCreated passes stickerItems itself, and skipping the append keeps
      // that list from doubling.
      if (!this.mirrored) {
         this.stickerItems.addAll(list);
      }

      this.stickerGLs = new ArrayList<>();
      this.stickerTextureIds = new ArrayList<>();
      this.stickerPrograms = new ArrayList<>();
      Context ctx = this.context;
      // One program is compiled per call and the same instance is stored for every sticker.
      TextureShaderProgram program = new TextureShaderProgram(ctx, R.raw.vertex_sub, R.raw.fragment_sub);

      for (TimelineState item : list) {
         float[] vertices = item.sticker.getVertices();
         int textureId = 0;
         // Vertices 0, 1, 2 and 5 are used as left, top, right and bottom in pixels.
         float left = vertices[0];
         float top = item.sticker.getVertices()[1];
         float right = item.sticker.getVertices()[2];
         float bottom = item.sticker.getVertices()[5];
         // halfWidth and halfHeight come from integer division, so an odd width of 1081 gives 540.
         float halfWidth = this.surfaceWidth / 2;
         float aspect = this.aspectScale;
         float halfHeight = this.surfaceHeight / 2;
         float tan = TAN_QUARTER_PI;
         // Pixel x maps to (x - w/2) / (w/2) * aspectScale and pixel y to (h/2 - y) / (h/2), so y
         // points up. On 1080 by 1920, left 270 becomes -0.28125 and top 480 becomes 0.5; before
         // onSurfaceChanged the zero divisor yields infinite or NaN coordinates.
         TrackState.FloatRect rect = new TrackState.FloatRect((left - halfWidth) / halfWidth * aspect,
               (halfHeight - top) / halfHeight * tan, (right - halfWidth) / halfWidth * aspect,
               (halfHeight - bottom) / halfHeight * tan);
         TextureRegionMesh mesh = new TextureRegionMesh(rect);
         ArrayList<TextureRegionMesh> meshes = this.stickerGLs;
         if (meshes == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listStickerGL");
            throw null;
         }

         meshes.add(mesh);
         Bitmap bitmap = item.sticker.getBitmap();
         Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
         int[] ids = new int[1];
         GLES20.glGenTextures(1, ids, 0);
         // If no name was generated, 0 is still added so the lists stay aligned.
         if (ids[0] != 0) {
            AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, bitmap, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
            textureId = ids[0];
         }

         ArrayList<Integer> textureIds = this.stickerTextureIds;
         if (textureIds == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listStickerTextureId");
            throw null;
         }

         textureIds.add(Integer.valueOf(textureId));
         ArrayList<TextureShaderProgram> programs = this.stickerPrograms;
         if (programs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listStickerProgram");
            throw null;
         }

         // Added last, so the mesh, texture and program lists each gain exactly one entry per
         // item.
         programs.add(program);
      }
   }

   /**
    * Works like initStickers for subtitles, except that each texture comes from the item's
    * drawable with the item's view painted over it. Needs the GL thread and a surface size from
    * onSurfaceChanged.
    */
   public final void initSubtitles(ArrayList<TrackState> list) {
      // When mirrored, onSurfaceCreated passes subtitleItems itself, and skipping the append keeps
      // that list from doubling.
      if (!this.mirrored) {
         this.subtitleItems.addAll(list);
      }

      this.subtitleGLs = new ArrayList<>();
      this.subTextureIds = new ArrayList<>();
      this.subtitlePrograms = new ArrayList<>();
      Context ctx = this.context;
      TextureShaderProgram program = new TextureShaderProgram(ctx, R.raw.vertex_sub, R.raw.fragment_sub);

      for (TrackState item : list) {
         float[] vertices = item.settings.getVertices();
         int textureId = 0;
         float left = vertices[0];
         float top = item.settings.getVertices()[1];
         float right = item.settings.getVertices()[2];
         float bottom = item.settings.getVertices()[5];
         float halfWidth = this.surfaceWidth / 2;
         float aspect = this.aspectScale;
         float halfHeight = this.surfaceHeight / 2;
         float tan = TAN_QUARTER_PI;
         // Same pixel-to-GL mapping as in initStickers, with y pointing up.
         TrackState.FloatRect rect = new TrackState.FloatRect((left - halfWidth) / halfWidth * aspect,
               (halfHeight - top) / halfHeight * tan, (right - halfWidth) / halfWidth * aspect,
               (halfHeight - bottom) / halfHeight * tan);
         TextureRegionMesh mesh = new TextureRegionMesh(rect);
         ArrayList<TextureRegionMesh> meshes = this.subtitleGLs;
         if (meshes == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listSubGL");
            throw null;
         }

         meshes.add(mesh);
         SubtitleSticker settings = item.settings;
         Drawable drawable = settings.drawable;
         // A subtitle without a drawable throws here.
         if (drawable == null) {
            Intrinsics.checkNotNullParameter(null, "drawable");
            throw null;
         }

         Bitmap bitmap;
         // A BitmapDrawable's own bitmap is used, so the view below paints straight into it; any
         // other drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size.
         if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            Intrinsics.checkExpressionValueIsNotNull(bitmap, "drawable.bitmap");
         } else {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            // Intrinsic sizes of 0 or less, such as the -1 of a drawable with no size, become 1,
            // so the bitmap is at least 1 by 1.
            if (intrinsicWidth <= 0) {
               intrinsicWidth = 1;
            }

            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight <= 0) {
               intrinsicHeight = 1;
            }

            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
         }

         // Renders the subtitle view on top of its background
         settings.view.draw(new Canvas(bitmap));
         Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
         int[] ids = new int[1];
         GLES20.glGenTextures(1, ids, 0);
         if (ids[0] != 0) {
            AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, bitmap, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
            textureId = ids[0];
         }

         ArrayList<Integer> textureIds = this.subTextureIds;
         if (textureIds == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listTextureId");
            throw null;
         }

         // The name is added even when it is 0, keeping the parallel lists in step.
         textureIds.add(Integer.valueOf(textureId));
         ArrayList<TextureShaderProgram> programs = this.subtitlePrograms;
         if (programs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listSubProgram");
            throw null;
         }

         programs.add(program);
      }
   }

   /**
    * Loads every file in the overlayvintage asset folder as a texture, only while
    * vintageTextureIds is null; once filled it does nothing, which is why onSurfaceCreated sets it
    * back to null before calling again. All bitmaps are decoded first, then names are generated in
    * one call and filled in order. Must run on the GL thread.
    */
   public final void loadVintageTextures() {
      if (this.vintageTextureIds == null) {
         ArrayList<Bitmap> bitmaps = new ArrayList<>();

         try {
            // If listing the folder fails the IOException is printed and whatever was decoded,
            // possibly nothing, is still uploaded; a file that fails to decode throws from the
            // Kotlin check instead, which this catch does not take.
            String[] names = this.context.getAssets().list(this.vintageAssetDir);
            int count = names.length;

            for (int i = 0; i < count; ++i) {
               String name = names[i];
               Context ctx = this.context;
               String path = this.vintageAssetDir + "/" + name;
               Bitmap bitmap = null;
               if (ctx == null) {
                  Intrinsics.checkNotNullParameter(null, "context");
                  throw null;
               }

               if (path == null) {
                  Intrinsics.checkNotNullParameter(null, "path");
                  throw null;
               }

               try {
                  bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(path));
               } catch (IOException e) {
                  e.printStackTrace();
               }

               Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
               bitmaps.add(bitmap);
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         // One glGenTextures call sized to the bitmap count; name i pairs with bitmap i.
         int[] ids = new int[bitmaps.size()];
         GLES20.glGenTextures(bitmaps.size(), ids, 0);
         int textureIndex = 0;

         for (Bitmap bitmap : bitmaps) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[textureIndex]);
            // A mipmapped minification filter needs the glGenerateMipmap call after upload, or the
            // texture is incomplete and samples as black.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            textureIndex++;
         }

         this.vintageTextureIds = ids;
      }
   }

   /**
    * Draws the title into a transparent bitmap the size of the surface and uploads it as
    * overlayTextureId, uploads the transparent drawable as transparentTextureId, rebuilds
    * titleProgram and titleMesh, and resets overlayProgress. onSurfaceChanged calls it after
    * storing the size and aspectScale, which it depends on; titleConfig must be non-null.
    */
   public final void buildTitleTexture() {
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setAntiAlias(true);
      paint.setColor(Color.WHITE);
      TitleObject title = this.titleConfig;
      if (title == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      paint.setTypeface(title.typeface);
      // Text size is the _30sdp dimension in pixels.
      paint.setTextSize(this.context.getResources().getDimensionPixelSize(R.dimen._30sdp));
      // Sized from the surface, so a 0 width or height before onSurfaceChanged makes createBitmap
      // throw.
      Bitmap titleBitmap = Bitmap.createBitmap(this.surfaceWidth, this.surfaceHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(titleBitmap);
      Context ctx = this.context;
      TitleObject config = this.titleConfig;
      if (config == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      // A new program is built on every call, with the title's transition resource as its fragment
      // part.
      this.titleProgram = new TransitionShaderProgram(ctx, R.raw.vertex_sub, config.transition);
      Intrinsics.checkExpressionValueIsNotNull(titleBitmap, "bitmapCanvas");
      // halfX works out to -aspectScale and halfY to 1, so the quad spans the whole visible plane;
      // on 1080 by 1920 the rect is (-0.5625, 1, 0.5625, -1).
      float halfX = (float) titleBitmap.getWidth() / this.surfaceWidth * -1.0F * this.aspectScale;
      float halfY = (float) titleBitmap.getHeight() / this.surfaceHeight;
      this.titleMesh = new RegionQuadMesh(new TrackState.FloatRect(halfX, halfY, halfX * -1.0F, -1.0F * halfY));
      config = this.titleConfig;
      if (config == null) {
         Intrinsics.throwNpe();
         throw null;
      }

      // Any typeface other than Typeface.DEFAULT means the title is text to draw.
      if (!Intrinsics.areEqual(config.typeface, Typeface.DEFAULT)) {
         Rect bounds = new Rect();
         config = this.titleConfig;
         if (config == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         String text = config.title;
         paint.getTextBounds(text, 0, text.length(), bounds);
         config = this.titleConfig;
         if (config == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         String drawnText = config.title;
         // Centres the text with x = w/2 - textWidth/2 and the baseline at h/2 + textHeight/2; a
         // 400 by 60 bound on 1080 by 1920 gives x 340 and baseline 990.
         float x = this.surfaceWidth / 2.0F - bounds.width() / 2.0F;
         float centerY = this.surfaceHeight / 2.0F;
         canvas.drawText(drawnText, x, bounds.height() / 2.0F + centerY, paint);
      } else {
         // With the default typeface the title is an asset path of an image
         Context assetContext = this.context;
         config = this.titleConfig;
         if (config == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         String path = config.title;
         if (assetContext == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
         }

         if (path == null) {
            Intrinsics.checkNotNullParameter(null, "path");
            throw null;
         }

         Bitmap decoded;
         try {
            decoded = BitmapFactory.decodeStream(assetContext.getAssets().open(path));
         } catch (IOException e) {
            e.printStackTrace();
            decoded = null;
         }

         Intrinsics.checkExpressionValueIsNotNull(decoded, "BitmapFactory.decodeStream(inputStream)");
         // The image is forced to 350 by 350 pixels without filtering, whatever its aspect, and
         // centred; on 1080 by 1920 its top-left is at (365, 785).
         Bitmap scaled = Bitmap.createScaledBitmap(decoded, 350, 350, false);
         float centerX = this.surfaceWidth / 2.0F;
         Intrinsics.checkExpressionValueIsNotNull(scaled, "bitmapTitle");
         canvas.drawBitmap(scaled, centerX - scaled.getWidth() / 2.0F, this.surfaceHeight / 2.0F - scaled.getHeight() / 2.0F, paint);
      }

      Integer currentOverlay = this.overlayTextureId;
      Integer overlayId;
      // Only 0 creates a new texture; a null id goes to the other branch and throws there.
      if (currentOverlay != null && currentOverlay.intValue() == 0) {
         int[] ids = new int[1];
         GLES20.glGenTextures(1, ids, 0);
         int textureId;
         if (ids[0] == 0) {
            textureId = 0;
         } else {
            AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, titleBitmap, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
            textureId = ids[0];
         }
         overlayId = textureId;
      } else {
         Integer existing = this.overlayTextureId;
         if (existing == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         int textureId = existing;
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
         GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, titleBitmap, 0);
         GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
         overlayId = textureId;
      }

      this.overlayTextureId = overlayId;
      Integer currentTransparent = this.transparentTextureId;
      if (currentTransparent != null && currentTransparent.intValue() == 0) {
         // The transparent drawable is decoded on every call, in both branches.
         Bitmap transparent = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_transparendst);
         Intrinsics.checkExpressionValueIsNotNull(transparent, "BitmapFactory.decodeReso\u2026ent\n                    )");
         int[] ids = new int[1];
         GLES20.glGenTextures(1, ids, 0);
         int textureId;
         if (ids[0] == 0) {
            textureId = 0;
         } else {
            AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, transparent, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
            textureId = ids[0];
         }
         this.transparentTextureId = textureId;
      } else {
         Bitmap transparent = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_transparendst);
         Intrinsics.checkExpressionValueIsNotNull(transparent, "BitmapFactory.decodeReso\u2026ent\n                    )");
         Integer existing = this.transparentTextureId;
         if (existing == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         int textureId = existing;
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
         GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, transparent, 0);
         GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
         this.transparentTextureId = textureId;
      }

      // Reset so the title progress starts from 0 on the next drawn frame.
      this.overlayProgress = 0.0F;
      // texImage2D copies the pixels into GL, so freeing the bitmap here leaves the texture
      // intact.
      titleBitmap.recycle();
   }

   /**
    * Rolls slides back by draining undoStack. Snapshots pop newest first, so when a slide has
    * several, the oldest is written last and the slide ends as it was before its first recorded
    * edit. Snapshots whose slide is marked selected are dropped unapplied, and the stack is always
    * empty afterwards. Needs the GL thread when a snapshot is flipped, because that path uploads
    * the image texture again.
    */
   public final void applyUndoHistory() {
      int[] blurIds = this.blurTextureIds;
      if (blurIds == null) {
         Intrinsics.throwUninitializedPropertyAccessException("textureImageBlurIds");
         throw null;
      }
      // Both id arrays go through a list and back with no change in between, so they end as new
      // arrays with the same names; both must already exist or the method throws before touching
      // the stack.
      ArrayList<Integer> blurList = (ArrayList) ArraysKt.toMutableList(blurIds);
      int[] imageIds = this.imageTextureIds;
      if (imageIds == null) {
         Intrinsics.throwUninitializedPropertyAccessException("textureImageIds");
         throw null;
      }
      ArrayList<Integer> imageList = (ArrayList) ArraysKt.toMutableList(imageIds);

      while (!this.undoStack.isEmpty()) {
         ImageSlideBackup backup = this.undoStack.pop();
         ImageSlideObj slide = backup.imageSlide;
         if (!slide.selected) {
            // A flipped snapshot also turns the bitmap back by minus its rotation, used as given,
            // and recomputes the zoom from the new bitmap's shape, since a 90 degree turn swaps
            // width and height.
            if (slide.flipped) {
               this.imageSlides.set(backup.index, slide);
               this.rotateSlideImage(backup.index, backup.imageSlide.rotation * -1.0F, false);
               this.updateSlideScale(backup.index);
               continue;
            }
            // Other snapshots only replace the slide object; bitmaps and textures stay as they
            // are.
            this.imageSlides.set(backup.index, slide);
         }
      }

      this.blurTextureIds = CollectionsKt.toIntArray(blurList);
      this.imageTextureIds = CollectionsKt.toIntArray(imageList);
   }

   /**
    * Returns the bitmap rotated by angle, or by angle times multiplier when multiply is true, with
    * bilinear filtering. Angle 90 with multiplier 2 gives 180, and multiplier 0 gives no turn. The
    * result takes the rotated bounds, so turning a 400 by 300 bitmap by 90 degrees yields 300 by
    * 400.
    */
   public final Bitmap rotateBitmap(Bitmap bitmap, float angle, int multiplier, boolean multiply) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Matrix matrix = new Matrix();
      matrix.postRotate(multiply ? angle * multiplier : angle);
      Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
      Intrinsics.checkExpressionValueIsNotNull(rotated, "Bitmap.createBitmap(\n   \u2026           true\n        )");
      return rotated;
   }

   /**
    * Replaces images[index] with its rotation by angle, times the slide's layerIndex when multiply
    * is true, and uploads it into the slide's existing image texture with fresh mipmaps. The blur
    * texture and zoom values are left as they are; applyUndoHistory calls updateSlideScale after
    * it. Must run on the GL thread after onSurfaceCreated.
    */
   public final void rotateSlideImage(int index, float angle, boolean multiply) {
      ArrayList<Bitmap> bitmaps = this.images;
      Bitmap current = bitmaps.get(index);
      Intrinsics.checkExpressionValueIsNotNull(current, "images[index]");
      bitmaps.set(index, this.rotateBitmap(current, angle, this.imageSlides.get(index).layerIndex, multiply));
      Bitmap rotated = this.images.get(index);
      Intrinsics.checkExpressionValueIsNotNull(rotated, "images[index]");
      int[] ids = this.imageTextureIds;
      if (ids == null) {
         Intrinsics.throwUninitializedPropertyAccessException("textureImageIds");
         throw null;
      }
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[index]);
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, rotated, 0);
      GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
   }

   /**
    * Fits the slide's image to the target ratio from AppPrefs.getRatio by shrinking one axis: a
    * narrower image gets zoomX = ratio / target, a wider one zoomY = target / ratio, an equal one
    * 1 and 1. With target 0.5625, 1080 by 1080 (ratio 1) gives zoomX 1 and zoomY 0.5625, and 600
    * by 1200 (ratio 0.5) gives zoomX about 0.889. A NaN ratio from a 0 by 0 bitmap matches no
    * branch and keeps the old values.
    */
   public final void updateSlideScale(int index) {
      float targetRatio = AppPrefs.getRatio();
      Bitmap bitmap = this.images.get(index);
      Intrinsics.checkExpressionValueIsNotNull(bitmap, "images[index]");
      float width = bitmap.getWidth() * 1.0F;
      bitmap = this.images.get(index);
      Intrinsics.checkExpressionValueIsNotNull(bitmap, "images[index]");
      float ratio = width / bitmap.getHeight();
      if (ratio < targetRatio) {
         this.imageSlides.get(index).zoomX = ratio / targetRatio;
         this.imageSlides.get(index).zoomY = 1.0F;
      } else if (ratio > targetRatio) {
         this.imageSlides.get(index).zoomX = 1.0F;
         this.imageSlides.get(index).zoomY = targetRatio / ratio;
      } else if (ratio == targetRatio) {
         this.imageSlides.get(index).zoomX = 1.0F;
         this.imageSlides.get(index).zoomY = 1.0F;
      }
   }

   /**
    * Draws one frame in layers, each over the last: the slide pair through the image program,
    * particles in mode 3, the title while currentTime is in its window, then each subtitle and
    * sticker whose window holds currentTime. Needs imageTextureIds, blurTextureIds and a valid
    * currentIndex.
    */
   @Override
   public void onDrawFrame(GL10 gl) {
      int indexFrom = this.getNextIndex(true);
      int indexTo = this.getNextIndex(false);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      // The eye sits at (0, 0, eyeZ) looking at the origin with +y up; with eyeZ -1 it looks
      // toward +z.
      android.opengl.Matrix.setLookAtM(this.viewMatrix, 0, 0.0F, 0.0F, this.eyeZ, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
      Pair<Integer, Integer> overlay = this.colorOverlay;
      String line = null;
      boolean useColorOverlay;
      // The overlay applies only when its color is set and its index is the outgoing slide; the
      // inner null check repeats the outer one.
      if (overlay != null && overlay.getSecond() != null) {
         if (overlay == null) {
            Intrinsics.throwNpe();
            throw null;
         }
         useColorOverlay = indexFrom == overlay.getFirst().intValue();
      } else {
         useColorOverlay = false;
      }

      // Ping-pong through the vintage overlay frames
      int[] vintageIds = this.vintageTextureIds;
      if (vintageIds == null) {
         // Without vintage textures the index is pinned at 0, so stepping starts from 0 once they
         // arrive.
         this.vintageFrameIndex = 0;
      } else {
         // The bounds are checked before the step, so with 4 frames and a start at 0 the index
         // runs 1, 2, 3, 2, 1, 0, 1; frames 0 and 3 each show once per sweep.
         if (this.vintageFrameIndex == vintageIds.length - 1) {
            this.countingUp = false;
         }

         if (this.vintageFrameIndex <= 0) {
            this.countingUp = true;
         }

         if (this.countingUp) {
            this.vintageFrameIndex++;
         } else {
            this.vintageFrameIndex--;
         }
      }

      // Both slides are looked up by index, so an out-of-range currentIndex throws here.
      ImageSlideObj slideFrom = this.imageSlides.get(indexFrom);
      Intrinsics.checkExpressionValueIsNotNull(slideFrom, "imageSlides[indexFrom]");
      ImageSlideObj slideTo = this.imageSlides.get(indexTo);
      Intrinsics.checkExpressionValueIsNotNull(slideTo, "imageSlides[indexTo]");
      float[] modelMatrix = new float[16];
      android.opengl.Matrix.setIdentityM(modelMatrix, 0);
      float zoom = this.zoomFactor;
      // Below zoom 1, scaleYFactor is TAN_QUARTER_PI (about 1) and scaleXFactor -zoom, so 0.5
      // gives -0.5 and 1. Above 1, scaleXFactor is -aspectScale and scaleYFactor aspectScale /
      // zoom, so zoom 2 on 1080 by 1920 gives -0.5625 and 0.28125.
      if (zoom < 1.0F) {
         this.scaleXFactor = -(this.scaleYFactor = TAN_QUARTER_PI) * zoom;
      } else if (zoom > 1.0F) {
         this.scaleYFactor = -(this.scaleXFactor = -this.aspectScale) * 1.0F / zoom;
      } else if (this.aspectRatio < 1.0F) {
         this.scaleYFactor = -(this.scaleXFactor = -this.aspectScale);
      } else {
         this.scaleXFactor = -(this.scaleYFactor = TAN_QUARTER_PI);
      }

      // Mirrored output turns the slide quad 180 degrees about z, mapping (x, y) to (-x, -y).
      if (this.mirrored) {
         android.opengl.Matrix.rotateM(modelMatrix, 0, 180.0F, 0.0F, 0.0F, 1.0F);
      }

      float[] mvpMatrix = new float[16];
      // Multiplied as projection × view × model, so the model transform acts on vertices first.
      android.opengl.Matrix.multiplyMM(mvpMatrix, 0, this.viewMatrix, 0, modelMatrix, 0);
      android.opengl.Matrix.multiplyMM(mvpMatrix, 0, this.projectionMatrix, 0, mvpMatrix, 0);
      // The program is rebuilt on every frame while imageProgram exists. Its fragment source
      // depends on the filters of the current pair of slides and on the outgoing slide's
      // transition, and these change as the index moves. The last frame's program goes first, and
      // the shaders go with the program that holds them.
      ImageProgram compiledProgram = this.imageProgram;
      if (compiledProgram != null) {
         Context ctx = this.context;
         if (ctx == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
         }

         // The vertex source is read line by line from vertex_image with newlines put back,
         // keeping the GLSL's line structure; a read error stops the loop with what was read so
         // far.
         StringBuilder body = new StringBuilder();
         BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getResources().openRawResource(R.raw.vertex_image)));
         try {
            line = reader.readLine();
         } catch (IOException e) {
            e.printStackTrace();
         }

         while (line != null) {
            try {
               body.append(line);
               body.append('\n');
               line = reader.readLine();
               continue;
            } catch (IOException e) {
               e.printStackTrace();
            }
            break;
         }

         try {
            reader.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

         String vertexSource = body.toString();
         Intrinsics.checkExpressionValueIsNotNull(vertexSource, "body.toString()");
         Context resContext = this.context;
         // Both slides' filterRes and the outgoing slide's transitionRes pick the snippets, so
         // changing any of them shows on the next frame with no other step.
         int filterFrom = slideFrom.filterRes;
         int filterTo = slideTo.filterRes;
         int transitionRes = slideFrom.transitionRes;
         if (resContext == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
         }

         // The fragment shader is assembled from the base, both filters, the color lookup, the transition and main
         String base = RawResourceReader.readRawResource(resContext, R.raw.fragment_base);
         // Each filter snippet is prefixed with a return type and a name, so the resource must
         // start at the parameter list; one snippet can then be compiled twice, as getFilterFrom
         // and getFilterTo, when both slides share a filter.
         String filterFromSource = "vec4 getFilterFrom" + RawResourceReader.readRawResource(resContext, filterFrom);
         String filterToSource = "vec4 getFilterTo" + RawResourceReader.readRawResource(resContext, filterTo);
         // GLSL needs a function declared before it is called, so a snippet that calls another
         // must come after it in this concatenation.
         String fragmentSource = base + "\n" + filterFromSource + "\n" + filterToSource + "\n"
               + RawResourceReader.readRawResource(resContext, R.raw.fragment_getcolor) + "\n"
               + RawResourceReader.readRawResource(resContext, transitionRes) + "\n"
               + RawResourceReader.readRawResource(resContext, R.raw.fragment_main);
         Intrinsics.checkExpressionValueIsNotNull(fragmentSource, "body.toString()");
         GLES20.glDeleteProgram(compiledProgram.programId);
         int program = GLES20.glCreateProgram();
         int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
         GLES20.glShaderSource(vertexShader, vertexSource);
         GLES20.glCompileShader(vertexShader);
         GLES20.glAttachShader(program, vertexShader);
         int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
         GLES20.glShaderSource(fragmentShader, fragmentSource);
         GLES20.glCompileShader(fragmentShader);
         GLES20.glAttachShader(program, fragmentShader);
         GLES20.glLinkProgram(program);
         GLES20.glDeleteShader(vertexShader);
         GLES20.glDeleteShader(fragmentShader);
         // Every location is looked up again because locations belong to the program just linked;
         // a name the assembled shader lacks gives -1, and GL ignores uniform calls at -1.
         compiledProgram.programId = program;
         compiledProgram.matrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
         compiledProgram.textureFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_textureFrom");
         compiledProgram.textureToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_textureTo");
         compiledProgram.textureFilterVintageLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_textureFilterForThemeVintage");
         compiledProgram.textureFilterFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_textureFilterFrom");
         compiledProgram.textureFilterToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_textureFilterTo");
         compiledProgram.textureTransitionLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_textureTransition");
         compiledProgram.textureBlurFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_textureBlurFrom");
         compiledProgram.textureBlurToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_textureBlurTo");
         compiledProgram.progressLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_Progress");
         compiledProgram.progressRealTimeLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_progressRealTime");
         compiledProgram.progressBeforeLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_progressBefore");
         compiledProgram.modeTransitionLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ModeTransition");
         compiledProgram.modeFilterFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ModeFilterFrom");
         compiledProgram.modeFilterToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ModeFilterTo");
         compiledProgram.scaleXToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ScaleXTo");
         compiledProgram.scaleYToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ScaleYTo");
         compiledProgram.scaleToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ScaleTo");
         compiledProgram.blurFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_BlurFrom");
         compiledProgram.backgroundFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_BackgroundFrom");
         compiledProgram.blurToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_BlurTo");
         compiledProgram.backgroundToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_BackgroundTo");
         compiledProgram.scaleXFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ScaleXFrom");
         compiledProgram.scaleYFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ScaleYFrom");
         compiledProgram.scaleFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_ScaleFrom");
         compiledProgram.bcsFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_bcsFrom");
         compiledProgram.texCoordLocation = GLES20.glGetAttribLocation(compiledProgram.programId, "a_texCoord");
         compiledProgram.positionLocation = GLES20.glGetAttribLocation(compiledProgram.programId, "a_Position");
         compiledProgram.flipFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_FlipFrom");
         compiledProgram.flipToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_FlipTo");
         compiledProgram.flipVerticalFromLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_FlipVerticalFrom");
         compiledProgram.flipVerticalToLocation = GLES20.glGetUniformLocation(compiledProgram.programId, "u_FlipVerticalTo");
      }

      // glUseProgram has to come before the glUniform calls below, because uniforms are set on the
      // current program.
      ImageProgram usedProgram = this.imageProgram;
      if (usedProgram != null) {
         GLES20.glUseProgram(usedProgram.programId);
      }

      ImageProgram boundProgram = this.imageProgram;
      if (boundProgram != null) {
         int[] imageIds = this.imageTextureIds;
         if (imageIds == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textureImageIds");
            throw null;
         }

         // Image and blur names for both slides are picked by slide index, so both arrays need an
         // entry for every slide.
         int textureFrom = imageIds[indexFrom];
         int[] blurIds = this.blurTextureIds;
         if (blurIds == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textureImageBlurIds");
            throw null;
         }

         int blurFrom = blurIds[indexFrom];
         int textureTo = imageIds[indexTo];
         int blurTo = blurIds[indexTo];
         float progress = this.transitionProgress;
         float progressBefore = this.previousProgress;
         float progressRealTime = this.realTimeProgress;
         int[] currentVintageIds = this.vintageTextureIds;
         Integer vintageTexture;
         if (currentVintageIds != null) {
            // Uses the frame index already stepped above for this frame.
            vintageTexture = currentVintageIds[this.vintageFrameIndex];
         } else {
            vintageTexture = null;
         }

         Pair<Integer, Integer> frameOverlay;
         if (useColorOverlay) {
            frameOverlay = this.colorOverlay;
         } else {
            frameOverlay = null;
         }

         // Texture units: 0 outgoing image, 1 incoming image, 2 the outgoing slide's transition
         // texture, 3 and 4 the two filter textures, 5 the vintage frame when loaded, 6 and 7 the
         // two blurred images.
         GLES20.glUniformMatrix4fv(boundProgram.matrixLocation, 1, false, mvpMatrix, 0);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureFrom);
         GLES20.glUniform1i(boundProgram.textureFromLocation, 0);
         // Slide fields go to the shader as they stand: height to the filter mode, zoomX and zoomY
         // to the scales, and later volume, speed and alpha to the flip and scale uniforms and
         // width to the transition mode.
         GLES20.glUniform1i(boundProgram.modeFilterFromLocation, slideFrom.height);
         GLES20.glUniform1f(boundProgram.scaleXFromLocation, slideFrom.zoomX);
         GLES20.glUniform1f(boundProgram.scaleYFromLocation, slideFrom.zoomY);
         // Background for the outgoing slide: the overlay color first with the blur flag 0, else
         // the blurred image when visible, else the slide's own colorIndex. Colors go out as
         // channels over 255 with alpha 1, so 0xFF336699 becomes (0.2, 0.4, 0.6, 1).
         if ((frameOverlay != null ? frameOverlay.getSecond() : null) != null) {
            GLES20.glUniform1i(boundProgram.blurFromLocation, 0);
            Integer color = frameOverlay.getSecond();
            int backgroundLocation = boundProgram.backgroundFromLocation;
            if (color == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            GLES20.glUniform4f(backgroundLocation, Color.red(color.intValue()) / 255.0F, Color.green(color.intValue()) / 255.0F,
                  Color.blue(color.intValue()) / 255.0F, 1.0F);
         } else if (slideFrom.visible) {
            GLES20.glUniform1i(boundProgram.blurFromLocation, 1);
         } else {
            GLES20.glUniform1i(boundProgram.blurFromLocation, 0);
            GLES20.glUniform4f(boundProgram.backgroundFromLocation, Color.red(slideFrom.colorIndex) / 255.0F,
                  Color.green(slideFrom.colorIndex) / 255.0F, Color.blue(slideFrom.colorIndex) / 255.0F, 1.0F);
         }

         GLES20.glUniform1f(boundProgram.flipFromLocation, slideFrom.volume);
         GLES20.glUniform1f(boundProgram.flipVerticalFromLocation, slideFrom.speed);
         GLES20.glUniform1f(boundProgram.scaleFromLocation, slideFrom.alpha);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureTo);
         GLES20.glUniform1i(boundProgram.textureToLocation, 1);
         GLES20.glUniform1f(boundProgram.progressLocation, progress);
         GLES20.glUniform1f(boundProgram.progressBeforeLocation, progressBefore);
         GLES20.glUniform1f(boundProgram.progressRealTimeLocation, progressRealTime);
         GLES20.glUniform1i(boundProgram.modeFilterToLocation, slideTo.height);
         GLES20.glUniform1f(boundProgram.scaleXToLocation, slideTo.zoomX);
         GLES20.glUniform1f(boundProgram.scaleYToLocation, slideTo.zoomY);
         // The incoming slide has no overlay case, only its blurred image or its own color.
         if (slideTo.visible) {
            GLES20.glUniform1i(boundProgram.blurToLocation, 1);
         } else {
            GLES20.glUniform1i(boundProgram.blurToLocation, 0);
            GLES20.glUniform4f(boundProgram.backgroundToLocation, Color.red(slideTo.colorIndex) / 255.0F,
                  Color.green(slideTo.colorIndex) / 255.0F, Color.blue(slideTo.colorIndex) / 255.0F, 1.0F);
         }

         GLES20.glUniform1f(boundProgram.flipToLocation, slideTo.volume);
         GLES20.glUniform1f(boundProgram.flipVerticalToLocation, slideTo.speed);
         GLES20.glUniform1f(boundProgram.scaleToLocation, slideTo.alpha);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
         // Only the outgoing slide's transition texture is bound, matching the transition snippet
         // chosen from that slide.
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, slideFrom.startOffset);
         GLES20.glUniform1i(boundProgram.textureTransitionLocation, 2);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, slideFrom.endOffset);
         GLES20.glUniform1i(boundProgram.textureFilterFromLocation, 3);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, slideTo.endOffset);
         GLES20.glUniform1i(boundProgram.textureFilterToLocation, 4);
         if (vintageTexture != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vintageTexture);
            GLES20.glUniform1i(boundProgram.textureFilterVintageLocation, 5);
         }

         GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurFrom);
         GLES20.glUniform1i(boundProgram.textureBlurFromLocation, 6);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTo);
         GLES20.glUniform1i(boundProgram.textureBlurToLocation, 7);
         GLES20.glUniform1i(boundProgram.modeTransitionLocation, slideFrom.width);
         // bcsFrom gets the fixed values (0.15, 1.2, 1.2) on every frame.
         GLES20.glUniform3f(boundProgram.bcsFromLocation, 0.15F, 1.2F, 1.2F);
      }

      QuadModel mesh = this.quadMesh;
      if (mesh != null) {
         ImageProgram attributeProgram = this.imageProgram;
         if (attributeProgram == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // Five floats, 20 bytes, per vertex: position from offset 0 with three components,
         // texture coordinates from offset 3 with two.
         mesh.vertexBuffer.bindAttribute(0, attributeProgram.positionLocation, 3, 20);
         mesh.vertexBuffer.bindAttribute(3, attributeProgram.texCoordLocation, 2, 20);
      }

      QuadModel drawnMesh = this.quadMesh;
      if (drawnMesh != null) {
         // Six indices draw the quad as two triangles.
         GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawnMesh.indexBuffer);
      }

      // Mode 3 adds the particle layer over the slide.
      if (this.transitionMode == 3) {
         int emitted = this.particleCount;
         SpriteBatch particles = this.particleSystem;
         if (particles == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // Emits one particle per frame until the batch is full
         if (emitted < particles.count) {
            // Position is spread over the visible plane: x in (-aspectScale, aspectScale) and y in
            // (-1, 1), each with its own random sign.
            float aspect = this.aspectScale;
            float tan = TAN_QUARTER_PI;
            float signX = Random.Default.nextBoolean() ? -1.0F : 1.0F;
            float signY = !Random.Default.nextBoolean() ? 1.0F : -1.0F;
            float x = Random.Default.nextFloat() * aspect * signX;
            float y = Random.Default.nextFloat() * tan * signY;
            int white = Color.rgb(255, 255, 255);
            float birthTime = this.particleTime;
            // Slots are used in order and wrap to 0 at count; curSize grows to count and stays
            // there, bounding how many points are drawn.
            int slot = particles.nextIndex;
            int offset = particles.componentsPerParticle * slot;
            particles.nextIndex = slot + 1;
            int size = particles.curSize;
            if (size < particles.count) {
               size++;
               particles.curSize = size;
            }

            if (particles.nextIndex == particles.count) {
               particles.nextIndex = 0;
            }

            // Twelve floats per particle: position (x, y, 0), direction (two random whole numbers
            // from 0 to 59, then 0), white color (1, 1, 1), birth time, size in pixels from _20sdp
            // up to but not including _40sdp, and a random 0 or 1 flag; the attribute offsets 0,
            // 3, 6, 9, 10 and 11 below read the same layout.
            float[] data = particles.vertexData;
            int position = offset;
            data[position++] = x;
            data[position++] = y;
            data[position++] = 0.0F;
            data[position++] = Random.Default.nextInt(0, 60);
            data[position++] = Random.Default.nextInt(0, 60);
            data[position++] = 0.0F;
            data[position++] = Color.red(white) / 255.0F;
            data[position++] = Color.green(white) / 255.0F;
            data[position++] = Color.blue(white) / 255.0F;
            data[position++] = birthTime;
            data[position++] = Random.Default.nextInt(
                  particles.context.getResources().getDimensionPixelSize(R.dimen._20sdp),
                  particles.context.getResources().getDimensionPixelSize(R.dimen._40sdp));
            data[position] = Random.Default.nextBoolean() ? 1.0F : 0.0F;
            VertexBuffer vertexBuffer = particles.vertexBuffer;
            float[] vertexData = particles.vertexData;
            int components = particles.componentsPerParticle;
            if (vertexData == null) {
               Intrinsics.checkNotNullParameter(null, "vertexData");
               throw null;
            }

            FloatBuffer floats = vertexBuffer.buffer;
            if (floats == null) {
               Intrinsics.throwUninitializedPropertyAccessException("vertexBuffer");
               throw null;
            }

            ((Buffer) floats).position(offset);
            floats = vertexBuffer.buffer;
            if (floats == null) {
               Intrinsics.throwUninitializedPropertyAccessException("vertexBuffer");
               throw null;
            }

            // Only this particle's slice is copied into the FloatBuffer at the same offset, then
            // the position goes back to 0 so the attribute pointers read from the start.
            floats.put(vertexData, offset, components);
            floats = vertexBuffer.buffer;
            if (floats == null) {
               Intrinsics.throwUninitializedPropertyAccessException("vertexBuffer");
               throw null;
            }

            ((Buffer) floats).position(0);
            this.particleCount++;
            float previousTime = this.particleTime;
            SpriteBatch batch = this.particleSystem;
            if (batch == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            // With a count of 10 the tenth particle is stamped 0.9 and emission then stops.
            this.particleTime = 1.0F / batch.count + previousTime;
         }

         // Particles use an identity model, so the 180 degree turn never reaches them; mirroring
         // affects them only through the flip uniform.
         float[] particleModel = new float[16];
         android.opengl.Matrix.setIdentityM(particleModel, 0);
         float[] particleMvp = new float[16];
         android.opengl.Matrix.multiplyMM(particleMvp, 0, this.viewMatrix, 0, particleModel, 0);
         android.opengl.Matrix.multiplyMM(particleMvp, 0, this.projectionMatrix, 0, particleMvp, 0);
         GLES20.glEnable(GLES20.GL_BLEND);
         // Additive blending: overlapping particles add up and brighten, and black pixels add
         // nothing.
         GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
         ShaderProgram particleShader = this.particleProgram;
         if (particleShader != null) {
            GLES20.glUseProgram(particleShader.programId);
         }

         ParticleProgram shader = this.particleProgram;
         if (shader != null) {
            int textureId = this.particleTextureId;
            int flip = this.mirrored ? 1 : 0;
            GLES20.glUniformMatrix4fv(shader.matrixLocation, 1, false, particleMvp, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(shader.textureLocation, 0);
            // These three uniforms receive time, alpha and translate as they stand before this
            // frame's step below.
            GLES20.glUniform1f(shader.timeLocation, shader.time);
            GLES20.glUniform1f(shader.alphaLocation, shader.alpha);
            GLES20.glUniform1f(shader.translateLocation, shader.translate);
            // flip ^ 1 sends 0 when mirrored and 1 otherwise.
            GLES20.glUniform1i(shader.flipLocation, flip ^ 1);
            // Each animated value oscillates between its bounds
            if (shader.timeRising) {
               shader.time += 0.01F;
            } else {
               shader.time -= 0.01F;
            }

            // time moves by 0.01 per frame between 1.0 and 2.5, about 150 frames per sweep.
            // alpha sweeps 2.5 to 5.0 at the same step, about 250 frames, and translate sweeps
            // -1.0 to 1.0 at 0.005, about 400 frames.
            if (shader.time >= 2.5F) {
               shader.timeRising = false;
            }

            if (shader.time <= 1.0F) {
               shader.timeRising = true;
            }

            if (shader.alphaRising) {
               shader.alpha += 0.01F;
            } else {
               shader.alpha -= 0.01F;
            }

            if (shader.alpha >= 5.0F) {
               shader.alphaRising = false;
            }

            if (shader.alpha <= 2.5F) {
               shader.alphaRising = true;
            }

            if (shader.translateRising) {
               shader.translate += 0.005F;
            } else {
               shader.translate -= 0.005F;
            }

            if (shader.translate >= 1.0F) {
               shader.translateRising = false;
            }

            if (shader.translate <= -1.0F) {
               shader.translateRising = true;
            }
         }

         SpriteBatch attributeBatch = this.particleSystem;
         if (attributeBatch != null) {
            ParticleProgram attributeShader = this.particleProgram;
            if (attributeShader == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            // Stride comes from the batch; offsets follow the twelve-float layout written above.
            attributeBatch.vertexBuffer.bindAttribute(0, attributeShader.positionLocation, 3, attributeBatch.strideBytes);
            attributeBatch.vertexBuffer.bindAttribute(3, attributeShader.directionLocation, 3, attributeBatch.strideBytes);
            attributeBatch.vertexBuffer.bindAttribute(6, attributeShader.colorLocation, 3, attributeBatch.strideBytes);
            attributeBatch.vertexBuffer.bindAttribute(9, attributeShader.timeAddLocation, 1, attributeBatch.strideBytes);
            attributeBatch.vertexBuffer.bindAttribute(10, attributeShader.sizeLocation, 1, attributeBatch.strideBytes);
            attributeBatch.vertexBuffer.bindAttribute(11, attributeShader.sizeStartLocation, 1, attributeBatch.strideBytes);
         }

         SpriteBatch drawnBatch = this.particleSystem;
         if (drawnBatch != null) {
            // Draws curSize points, so only particles emitted so far appear.
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, drawnBatch.curSize);
         }

         // Blending is switched off again so each later layer sets its own mode.
         GLES20.glDisable(GLES20.GL_BLEND);
      }

      float[] titleModel = new float[16];
      android.opengl.Matrix.setIdentityM(titleModel, 0);
      // Overlay transform: mirrored turns 180 degrees about z, mapping (x, y) to (-x, -y);
      // otherwise x alone is negated. Both scale z to 0, flattening the quad onto the z = 0 plane.
      if (this.mirrored) {
         android.opengl.Matrix.rotateM(titleModel, 0, 180.0F, 0.0F, 0.0F, 1.0F);
         android.opengl.Matrix.scaleM(titleModel, 0, 1.0F, 1.0F, 0.0F);
      } else {
         android.opengl.Matrix.scaleM(titleModel, 0, -1.0F, 1.0F, 0.0F);
      }

      float[] titleMvp = new float[16];
      android.opengl.Matrix.multiplyMM(titleMvp, 0, this.viewMatrix, 0, titleModel, 0);
      android.opengl.Matrix.multiplyMM(titleMvp, 0, this.projectionMatrix, 0, titleMvp, 0);
      // The title is drawn while currentTime is between 0 and titleEndTime, both ends included,
      // so from 0 to 55.
      int titleEnd = this.titleEndTime;
      int time = this.currentTime;
      if (time >= 0 && titleEnd >= time) {
         GLES20.glEnable(2832);
         GLES20.glEnable(3155);
         GLES20.glEnable(GLES20.GL_BLEND);
         // SRC_ALPHA, ONE adds the title weighted by its alpha, so fully transparent pixels leave
         // the slide as it is.
         GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
         ShaderProgram titleShader = this.titleProgram;
         if (titleShader == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         GLES20.glUseProgram(titleShader.programId);
         TransitionShaderProgram transitionShader = this.titleProgram;
         if (transitionShader == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         Integer overlayId = this.overlayTextureId;
         if (overlayId == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         int overlayTexture = overlayId;
         Integer transparentId = this.transparentTextureId;
         if (transparentId == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         int transparentTexture = transparentId;
         float progress = this.overlayProgress;
         // Unit 0 holds the title texture and unit 1 the transparent texture; both ids must be
         // non-null here.
         GLES20.glUniformMatrix4fv(transitionShader.matrixLocation, 1, false, titleMvp, 0);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
         GLES20.glUniform1i(transitionShader.textureLocation, 0);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, transparentTexture);
         GLES20.glUniform1i(transitionShader.texture1Location, 1);
         GLES20.glUniform1f(transitionShader.progressLocation, progress);
         // Computed after the uniform is sent, so the next frame uses it: currentTime 20 gives
         // 0.5, 40 gives 1, and 55, the last shown, 1.375.
         this.overlayProgress = this.currentTime / 40.0F;
         RegionQuadMesh titleQuad = this.titleMesh;
         if (titleQuad == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         TransitionShaderProgram attributeShader = this.titleProgram;
         if (attributeShader == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // Same five-float, 20-byte vertex layout as the slide quad.
         titleQuad.vertexBuffer.bindAttribute(0, attributeShader.positionLocation, 3, 20);
         titleQuad.vertexBuffer.bindAttribute(3, attributeShader.texCoordLocation, 2, 20);
         RegionQuadMesh drawnQuad = this.titleMesh;
         if (drawnQuad == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawnQuad.indexBuffer);
         GLES20.glDisable(GLES20.GL_BLEND);
      }

      float[] subtitleModel = new float[16];
      android.opengl.Matrix.setIdentityM(subtitleModel, 0);
      if (this.mirrored) {
         android.opengl.Matrix.rotateM(subtitleModel, 0, 180.0F, 0.0F, 0.0F, 1.0F);
         android.opengl.Matrix.scaleM(subtitleModel, 0, 1.0F, 1.0F, 0.0F);
      } else {
         android.opengl.Matrix.scaleM(subtitleModel, 0, -1.0F, 1.0F, 0.0F);
      }

      float[] subtitleMvp = new float[16];
      // subtitleIndex moves on for every item, drawn or not, staying aligned with the parallel GL
      // lists.
      int subtitleIndex = 0;
      android.opengl.Matrix.multiplyMM(subtitleMvp, 0, this.viewMatrix, 0, subtitleModel, 0);
      android.opengl.Matrix.multiplyMM(subtitleMvp, 0, this.projectionMatrix, 0, subtitleMvp, 0);

      for (TrackState item : this.subtitleItems) {
         float startTime = item.startTime;
         float endTime = item.endTime;
         int frameTime = this.currentTime;
         // Windows are truncated to int and half-open, so start 2.7 and end 5.9 show for
         // currentTime 2, 3 and 4.
         if ((int) startTime <= frameTime && (int) endTime > frameTime) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Standard alpha blending, unlike the additive title, so subtitles cover the slide
            // where opaque.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            ArrayList<TextureShaderProgram> programs = this.subtitlePrograms;
            if (programs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listSubProgram");
               throw null;
            }

            // Each GL list needs an entry at every index reached while drawing, so items put in
            // subtitleItems without initSubtitles throw here once visible.
            GLES20.glUseProgram(programs.get(subtitleIndex).programId);
            programs = this.subtitlePrograms;
            if (programs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listSubProgram");
               throw null;
            }

            TextureShaderProgram program = programs.get(subtitleIndex);
            ArrayList<Integer> textureIds = this.subTextureIds;
            if (textureIds == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listTextureId");
               throw null;
            }

            Integer textureId = textureIds.get(subtitleIndex);
            Intrinsics.checkExpressionValueIsNotNull(textureId, "listTextureId[i]");
            // bindTexture gets the matrix shared by all subtitles and this item's texture name.
            program.bindTexture(subtitleMvp, textureId.intValue());
            ArrayList<TextureRegionMesh> meshes = this.subtitleGLs;
            if (meshes == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listSubGL");
               throw null;
            }

            TextureRegionMesh subtitleMesh = meshes.get(subtitleIndex);
            programs = this.subtitlePrograms;
            if (programs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listSubProgram");
               throw null;
            }

            TextureShaderProgram meshProgram = programs.get(subtitleIndex);
            Intrinsics.checkExpressionValueIsNotNull(meshProgram, "listSubProgram[i]");
            // The mesh binds its vertex attributes against the same program before the draw.
            subtitleMesh.bindTo(meshProgram);
            meshes = this.subtitleGLs;
            if (meshes == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listSubGL");
               throw null;
            }

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, meshes.get(subtitleIndex).indexBuffer);
            GLES20.glDisable(GLES20.GL_BLEND);
         }

         subtitleIndex++;
      }

      float[] stickerModel = new float[16];
      android.opengl.Matrix.setIdentityM(stickerModel, 0);
      int stickerIndex;
      // Same overlay transform as the title and subtitles.
      if (this.mirrored) {
         android.opengl.Matrix.rotateM(stickerModel, 0, 180.0F, 0.0F, 0.0F, 1.0F);
         stickerIndex = 0;
         android.opengl.Matrix.scaleM(stickerModel, 0, 1.0F, 1.0F, 0.0F);
      } else {
         android.opengl.Matrix.scaleM(stickerModel, 0, -1.0F, 1.0F, 0.0F);
         stickerIndex = 0;
      }

      float[] stickerMvp = new float[16];
      android.opengl.Matrix.multiplyMM(stickerMvp, 0, this.viewMatrix, 0, stickerModel, 0);
      android.opengl.Matrix.multiplyMM(stickerMvp, 0, this.projectionMatrix, 0, stickerMvp, 0);

      for (TimelineState item : this.stickerItems) {
         float startTime = item.startTime;
         float endTime = item.endTime;
         int frameTime = this.currentTime;
         // Same truncated, half-open window as subtitles.
         if ((int) startTime <= frameTime && (int) endTime > frameTime) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            ArrayList<TextureShaderProgram> programs = this.stickerPrograms;
            if (programs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listStickerProgram");
               throw null;
            }

            GLES20.glUseProgram(programs.get(stickerIndex).programId);
            programs = this.stickerPrograms;
            if (programs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listStickerProgram");
               throw null;
            }

            TextureShaderProgram program = programs.get(stickerIndex);
            ArrayList<Integer> textureIds = this.stickerTextureIds;
            if (textureIds == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listStickerTextureId");
               throw null;
            }

            Integer textureId = textureIds.get(stickerIndex);
            Intrinsics.checkExpressionValueIsNotNull(textureId, "listStickerTextureId[i]");
            program.bindTexture(stickerMvp, textureId.intValue());
            ArrayList<TextureRegionMesh> meshes = this.stickerGLs;
            if (meshes == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listStickerGL");
               throw null;
            }

            TextureRegionMesh stickerMesh = meshes.get(stickerIndex);
            programs = this.stickerPrograms;
            if (programs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listStickerProgram");
               throw null;
            }

            TextureShaderProgram meshProgram = programs.get(stickerIndex);
            Intrinsics.checkExpressionValueIsNotNull(meshProgram, "listStickerProgram[i]");
            stickerMesh.bindTo(meshProgram);
            meshes = this.stickerGLs;
            if (meshes == null) {
               Intrinsics.throwUninitializedPropertyAccessException("listStickerGL");
               throw null;
            }

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, meshes.get(stickerIndex).indexBuffer);
            GLES20.glDisable(GLES20.GL_BLEND);
         }

         // Advanced for every sticker, drawn or not, to stay in step with stickerGLs,
         // stickerTextureIds and stickerPrograms.
         stickerIndex++;
      }
   }

   /**
    * Stores the new surface size, also into ScreenSize's static fields, derives aspectRatio and
    * aspectScale, rebuilds the title texture and sets the perspective projection.
    */
   @Override
   public void onSurfaceChanged(GL10 gl, int width, int height) {
      GLES20.glViewport(0, 0, width, height);
      this.surfaceWidth = width;
      this.surfaceHeight = height;
      ScreenSize.width = width;
      ScreenSize.height = height;
      // Float division; 1080 by 1920 gives 0.5625.
      float ratio = (float) width / height;
      this.aspectRatio = ratio;
      this.aspectScale = TAN_QUARTER_PI * ratio;
      // Width, height and aspectScale are stored first because buildTitleTexture sizes its bitmap
      // and its quad from them.
      this.buildTitleTexture();
      // With a 90 degree field and the eye one unit from z = 0, that plane shows ±1 vertically and
      // ±aspectScale horizontally, the extents the quads use.
      android.opengl.Matrix.perspectiveM(this.projectionMatrix, 0, 90.0F, ratio, 1.0F, 100.0F);
   }

   /**
    * Sets up everything held in the GL context: clear color, slide quad, image program, image and
    * blur textures, particle texture, batch and program, and under mirrored or autoRotate fresh
    * transition and filter textures. It must run before onDrawFrame. It also restarts the particle
    * layer and dismisses the host's progress dialog when the host is not ready.
    */
   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      // Dark gray clear color, 17/255, about 0.067 per channel.
      GLES20.glClearColor(17.0F / 255.0F, 17.0F / 255.0F, 17.0F / 255.0F, 1.0F);
      this.quadMesh = new QuadModel(this.mirrored);
      this.imageProgram = new ImageProgram();
      ArrayList<Bitmap> rotatedImages = new ArrayList<>();
      int particleTexture = 0;
      int imageIndex = 0;

      // On the first surface each image is turned by its saved rotation times layerIndex. The
      // rotated list replaces images, so later rotations and later surfaces start from it.
      boolean firstSurface = this.imageTextureIds == null;
      for (Bitmap bitmap : this.images) {
         rotatedImages.add(this.rotateBitmap(bitmap, this.imageSlides.get(imageIndex).rotation,
               firstSurface ? this.imageSlides.get(imageIndex).layerIndex : 0, true));
         imageIndex++;
      }

      this.images = rotatedImages;
      // Names are generated in one call; name i holds slide i's rotated image.
      int[] imageIds = new int[rotatedImages.size()];
      GLES20.glGenTextures(rotatedImages.size(), imageIds, 0);
      int textureIndex = 0;

      for (Bitmap bitmap : rotatedImages) {
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageIds[textureIndex]);
         GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
         GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
         GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
         GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
         textureIndex++;
      }

      this.imageTextureIds = imageIds;
      ArrayList<Bitmap> blurred = this.blurImages;
      if (blurred == null) {
         Intrinsics.checkNotNullParameter(null, "images");
         throw null;
      }

      int[] blurIds = new int[blurred.size()];
      GLES20.glGenTextures(blurred.size(), blurIds, 0);
      int blurIndex = 0;

      for (Bitmap bitmap : blurred) {
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurIds[blurIndex]);
         GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
         GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
         GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
         GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
         blurIndex++;
      }

      this.blurTextureIds = blurIds;
      // Slides with a caption or tag get new texture names from their stored asset paths; slides
      // with neither keep their old ids.
      if (this.mirrored || this.autoRotate) {
         int slideIndex = 0;

         for (ImageSlideObj slide : this.imageSlides) {
            if (slide.caption != null) {
               ImageSlideObj target = this.imageSlides.get(slideIndex);
               Context ctx = this.context;
               String caption = slide.caption;
               if (caption == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               if (ctx == null) {
                  Intrinsics.checkNotNullParameter(null, "context");
                  throw null;
               }

               Bitmap bitmap;
               try {
                  bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(caption));
               } catch (IOException e) {
                  e.printStackTrace();
                  bitmap = null;
               }

               Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
               int[] ids = new int[1];
               GLES20.glGenTextures(1, ids, 0);
               int textureId;
               if (ids[0] == 0) {
                  textureId = 0;
               } else {
                  AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, bitmap, 0, GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_2D, 0);
                  textureId = ids[0];
               }

               target.startOffset = textureId;
            }

            if (slide.tag != null) {
               ImageSlideObj target = this.imageSlides.get(slideIndex);
               Context ctx = this.context;
               String tag = slide.tag;
               if (tag == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               if (ctx == null) {
                  Intrinsics.checkNotNullParameter(null, "context");
                  throw null;
               }

               Bitmap bitmap;
               try {
                  bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(tag));
               } catch (IOException e) {
                  e.printStackTrace();
                  bitmap = null;
               }

               Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeStream(inputStream)");
               int[] ids = new int[1];
               GLES20.glGenTextures(1, ids, 0);
               int textureId;
               if (ids[0] == 0) {
                  textureId = 0;
               } else {
                  AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, ids[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, bitmap, 0, GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_2D, 0);
                  textureId = ids[0];
               }

               target.endOffset = textureId;
            }

            slideIndex++;
         }
      }

      // The cast needs host to be a SlideShowActivity, and its progressDialog must be set whenever
      // isReady is false.
      SlideShowActivity activity = (SlideShowActivity) this.host;
      if (!activity.isReady) {
         Dialog dialog = activity.progressDialog;
         if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogProgress");
            throw null;
         }

         dialog.dismiss();
      }

      // Particle emission restarts from an empty batch and time 0 on each new surface.
      this.particleCount = 0;
      this.particleTime = 0.0F;
      Context ctx = this.context;
      if (ctx == null) {
         Intrinsics.checkNotNullParameter(null, "context");
         throw null;
      }

      int[] particleIds = new int[1];
      GLES20.glGenTextures(1, particleIds, 0);
      if (particleIds[0] != 0) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         // inScaled false keeps the resource at its stored pixel size instead of scaling it for
         // screen density.
         options.inScaled = false;
         Bitmap heart = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.hearddt, options);
         AdUtils.uploadTexture(GLES20.GL_TEXTURE_2D, particleIds[0], GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR, GLES20.GL_TEXTURE_2D, 0, heart, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, 0);
         particleTexture = particleIds[0];
      }

      this.particleTextureId = particleTexture;
      // Built with a size argument of 10.
      this.particleSystem = new SpriteBatch(this.context, 10);
      this.particleProgram = new ParticleProgram(this.context, R.raw.particle_vertex_shader, R.raw.particle_fragment_shader);
      // When mirrored, vintage ids are cleared first so loadVintageTextures loads them again, and
      // the subtitle and sticker GL lists are rebuilt from the stored items without appending them
      // a second time.
      if (this.mirrored) {
         if (this.transitionMode == 9) {
            this.vintageTextureIds = null;
            this.loadVintageTextures();
         }

         this.initSubtitles(this.subtitleItems);
         this.initStickers(this.stickerItems);
      }
   }

   /**
    * Keeps the inputs as given; onSurfaceCreated reads imageSlides at each index of images, so the
    * two lists must line up. Both title texture ids start at 0 so the first buildTitleTexture
    * creates them.
    */
   public SlideShowRenderer(Context context, ArrayList<Bitmap> images, ArrayList<Bitmap> blurImages,
         ArrayList<ImageSlideObj> imageSlides, RendererHost host) {
      this.context = context;
      this.images = images;
      this.blurImages = blurImages;
      this.imageSlides = imageSlides;
      this.host = host;
      this.zoomFactor = 1.0F;
      this.countingUp = true;
      this.transparentTextureId = this.overlayTextureId = 0;
   }

   static {
      // Math.tan(π/4) in double is just below 1 and becomes exactly 1 when cast to float.
      TAN_QUARTER_PI = (float) Math.tan((Math.PI / 4D));
   }
}
