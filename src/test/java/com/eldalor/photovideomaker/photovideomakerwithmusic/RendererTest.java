/*
 * Runs SlideShowRenderer without a GPU by shadowing GLES20 with RecordingGLES20, which records
 * texture ids, texture binds, shader sources, float uniforms by name and live programs and
 * shaders. setUp builds a renderer over three 8×8 bitmaps with matching slides and a title. It
 * creates and sizes a 64×64 surface, then clears the bind and source logs so each test reads only
 * the calls its own action makes. Tests set renderer fields directly, draw or capture a frame, and
 * check which textures were bound, which sources were compiled and which uniforms were set.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.opengl.GLES20;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.gl.offscreen.OffscreenRenderer;
import app.model.TitleObject;
import app.resource.RawResourceReader;
import app.slideshow.render.SlideShowRenderer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RendererTest.RecordingGLES20.class)
public class RendererTest {
    /** Keeps what the renderer hands to GL: texture ids, bound textures, shader sources, float uniforms by name, live programs and shaders. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 {
        /**
         * A single counter serves programs, shaders and textures, so ids of different kinds never
         * collide.
         */
        static int nextId;
        static final ArrayList<Integer> bound = new ArrayList<>();
        static final ArrayList<String> sources = new ArrayList<>();
        static final ArrayList<String> names = new ArrayList<>();
        static final HashMap<String, Float> floats = new HashMap<>();
        /**
         * Ids of programs and shaders created and not yet deleted; texture ids are not tracked
         * here.
         */
        static final HashSet<Integer> live = new HashSet<>();

        @Implementation
        protected static int glCreateProgram() {
            live.add(++nextId);
            return nextId;
        }

        @Implementation
        protected static int glCreateShader(int type) {
            live.add(++nextId);
            return nextId;
        }

        @Implementation
        protected static void glDeleteProgram(int id) {
            live.remove(id);
        }

        @Implementation
        protected static void glDeleteShader(int id) {
            live.remove(id);
        }

        @Implementation
        protected static void glGenTextures(int n, int[] ids, int offset) {
            for (int i = 0; i < n; i++) {
                // Fills n slots from offset with fresh ids.
                ids[offset + i] = ++nextId;
            }
        }

        @Implementation
        protected static void glBindTexture(int target, int id) {
            bound.add(id);
        }

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.add(source);
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!names.contains(name)) {
                names.add(name);
            }
            return names.indexOf(name);
        }

        @Implementation
        protected static void glUniform1f(int location, float value) {
            floats.put(names.get(location), value);
        }
    }

    private Context context;
    private SlideShowRenderer render;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ArrayList<Bitmap> images = new ArrayList<>();
        ArrayList<ImageSlideObj> slides = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            images.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            // The same bitmaps serve as both the image list and the blur list.
            slides.add(new ImageSlideObj("photo" + i, 0, 100, 2f));
        }
        render = new SlideShowRenderer(context, images, images, slides,
                Robolectric.buildActivity(SlideShowActivity.class).get());
        render.titleConfig = new TitleObject("Title", Typeface.SERIF, R.raw.fragment_title_transition_zoom);
        // The GL and config arguments stay null, since every GL call used here goes through the
        // shadow.
        render.onSurfaceCreated(null, null);
        render.onSurfaceChanged(null, 64, 64);
        // Only the bind and source logs are emptied, so index 0 in a test is the first bind after
        // setup.
        RecordingGLES20.bound.clear();
        RecordingGLES20.sources.clear();
    }

    @Test
    public void lastSlideFadesIntoFirstWithItsFilterAndTransition() {
        // Slide 2 gets the old filter while slide 0 keeps the normal one.
        render.updateSlideStyle(2, 0, R.raw.fragment_filter_old, false);
        render.imageSlides.get(2).transitionRes = R.raw.fragment_transition_heart;
        // The last slide's transition wraps round to slide 0.
        render.currentIndex = 2;
        render.currentTime = 60;
        render.transitionProgress = 0.4f;
        render.onDrawFrame(null);

        // The outgoing slide's texture is bound first, then the incoming one.
        assertEquals(render.imageTextureIds[2], (int) RecordingGLES20.bound.get(0));
        assertEquals(render.imageTextureIds[0], (int) RecordingGLES20.bound.get(1));
        assertEquals(0.4f, RecordingGLES20.floats.get("u_Progress"), 0f);
        // The second source compiled during this draw holds both filters and the transition.
        String fragment = RecordingGLES20.sources.get(1);
        assertTrue(fragment.contains("vec4 getFilterFrom" + RawResourceReader.readRawResource(context, R.raw.fragment_filter_old)));
        assertTrue(fragment.contains("vec4 getFilterTo" + RawResourceReader.readRawResource(context, R.raw.fragment_filter_normal)));
        assertTrue(fragment.contains(RawResourceReader.readRawResource(context, R.raw.fragment_transition_heart)));
    }

    @Test
    public void undoReturnsFilterTransitionAndColour() {
        ImageSlideObj slide = render.imageSlides.get(1);
        // These values, set before the first load call, are what the undo must bring back.
        slide.visible = false;
        slide.colorIndex = Color.RED;
        render.loadFilterTexture(1, 2, "filters/candy.jpg", R.raw.fragment_filter_candy, true);
        render.loadTransitionTexture(1, 9, "transitions/linnear.png", R.raw.fragment_transition_gradient);
        // Set after the loads, so the undo's result of false shows it restores the earlier state.
        render.imageSlides.get(1).visible = true;
        render.applyUndoHistory();

        ImageSlideObj back = render.imageSlides.get(1);
        assertEquals(R.raw.fragment_filter_normal, back.filterRes);
        assertEquals(R.raw.fragment_transition_normal, back.transitionRes);
        assertEquals(null, back.tag);
        assertEquals(false, back.visible);
        assertEquals(Color.RED, back.colorIndex);
    }

    @Test
    public void offscreenFrameIsSetBeforeItIsDrawn() {
        OffscreenRenderer offscreen = new OffscreenRenderer(16, 16);
        offscreen.setRenderer(render);
        // Capturing slide 1 at progress 0.7 must set the renderer's slide and progress before
        // drawing, or the bind and uniform would hold the old values.
        offscreen.captureFrame(1, 0.7f, 80);

        assertEquals(render.imageTextureIds[1], (int) RecordingGLES20.bound.get(0));
        assertEquals(0.7f, RecordingGLES20.floats.get("u_Progress"), 0f);
    }

    @Test
    public void framesDrawnOneAfterAnotherKeepOneImageProgram() {
        render.onDrawFrame(null);
        // The first draw may create the program; later draws must not add programs or shaders.
        int live = RecordingGLES20.live.size();
        for (int i = 0; i < 3; i++) {
            render.onDrawFrame(null);
        }
        assertEquals(live, RecordingGLES20.live.size());
    }

    @Test
    public void titleQuadOnAFirstPortraitSurfaceIsAsWideAsTheSurface() {
        SlideShowRenderer portrait = new SlideShowRenderer(context, render.images, render.blurImages, render.imageSlides,
                Robolectric.buildActivity(SlideShowActivity.class).get());
        portrait.titleConfig = render.titleConfig;
        portrait.onSurfaceCreated(null, null);
        portrait.onSurfaceChanged(null, 36, 64);
        // On a 36×64 surface the title's left edge sits at -36/64 = -0.5625, the surface's width
        // in the units where its height is 1.
        assertEquals(-36f / 64, portrait.titleMesh.region.left, 1e-6f);
    }

    @Test
    public void slideRotatedOnceStaysSoWhenTheSurfaceIsMadeAgain() {
        // An 8×4 image makes a quarter turn visible as a swap to 4×8.
        render.images.set(1, Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        // the clip editor's rotate, as it reaches the renderer
        render.imageSlides.get(1).layerIndex++;
        // The recreated surface must keep the single rotation, so the image ends 4 wide.
        render.rotateSlideImage(1, render.imageSlides.get(1).rotation, false);
        render.onSurfaceCreated(null, null);
        assertEquals(4, render.images.get(1).getWidth());
    }
}
