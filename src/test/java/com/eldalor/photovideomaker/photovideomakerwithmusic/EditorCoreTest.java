/*
 * Robolectric tests that open SlideShowActivity on generated JPEGs and check what it builds from
 * them: scaled and rotated bitmaps, blurred copies, timeline thumbnails, seeking, photos added
 * from the clip editor, and RenderScript cleanup. openEditor writes three photos with set EXIF
 * orientations and makes AsyncTasks run inline. It reports every media source as 60 s long, then
 * launches the activity and runs the main looper until idle, so each test starts from a fully
 * loaded editor. The seek test drives the timeline with raw MotionEvents and then polls until the
 * preview's GL thread has applied the seek before it reads the renderer's fields.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.renderscript.RenderScript;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowRenderScript;

import app.render.task.PreviewGLView;

/** The editor's core: photos become slides, which the timeline shows, seeks and extends. */
@RunWith(RobolectricTestRunner.class)
public class EditorCoreTest {
    /** The host's RenderScript, counting the contexts made and not yet destroyed. */
    @Implements(RenderScript.class)
    public static class CountingRenderScript extends ShadowRenderScript {
        /**
         * Contexts created minus contexts destroyed, so a value of 0 at the end means each created
         * context was destroyed.
         */
        static int live;

        @Implementation
        protected static RenderScript internalCreate(Context context, int sdk, RenderScript.ContextType type, int flags) {
            // Counts the creation first, then delegates, so the returned RenderScript behaves as
            // the stock shadow makes it.
            live++;
            return ShadowRenderScript.internalCreate(context, sdk, type, flags);
        }

        @Implementation
        @Override
        protected void destroy() {
            // Only the counter is added here; the stock teardown still runs through super.
            live--;
            super.destroy();
        }
    }

    /**
     * Writes an all-black w by h JPEG under DCIM on external storage, stamps the given EXIF
     * orientation on it and returns its path.
     */
    private String photo(String name, int w, int h, int orientation) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
        // Creates DCIM on first use; on later calls the directory already exists and the false
        // result is ignored.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        // ExifInterface takes the orientation as text, so the constant is turned into its decimal
        // string; saveAttributes then rewrites the file with the tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getPath();
    }

    private SlideShowActivity openEditor() throws Exception {
        // AsyncTasks run synchronously on the calling thread, so photo loading finishes during
        // setup and the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source, whatever its path, reports a 60000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ArrayList<String> paths = new ArrayList<>();
        // The three photos cover the cases the first test checks: an oversized 2:1 image, a 3:2
        // image tagged as turned 90 degrees, and a small square.
        paths.add(photo("wide", 2400, 1200, ExifInterface.ORIENTATION_NORMAL));
        paths.add(photo("turned", 300, 200, ExifInterface.ORIENTATION_ROTATE_90));
        paths.add(photo("small", 200, 200, ExifInterface.ORIENTATION_NORMAL));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowActivity.class)
                .putExtra("STRING_PATH_IMAGES", paths).putExtra("STRING_TITLE_VIDEO", "");
        // setup drives the activity through create, start, resume and visible.
        SlideShowActivity editor = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        // Runs the main-looper work that loading posted, such as progress updates and list setup.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void photosBecomeSlidesTurnedShrunkAndBlurredWithThePercentReaching100() throws Exception {
        SlideShowActivity editor = openEditor();

        // The progress bar at 100 shows that loading got through all the photos.
        assertEquals(100, editor.progressDialog.progressBar.getProgress());
        assertEquals(3, editor.imageSlides.size());
        assertEquals(3, editor.blurBitmaps.size());
        Bitmap wide = editor.bitmaps.get(0), turned = editor.bitmaps.get(1);
        // The 2400x1200 photo comes out 1080x540: its width is brought down to 1080 and its 2:1
        // ratio is kept.
        assertEquals(1080 + "x" + 540, wide.getWidth() + "x" + wide.getHeight());
        // The 300x200 photo tagged ROTATE_90 comes out 200x300: its sides are swapped by the
        // rotation and it keeps its size.
        assertEquals(200 + "x" + 300, turned.getWidth() + "x" + turned.getHeight());
    }

    @Test
    public void theTimelineShowsTheThumbnailsAndADragSeeksPreviewMusicAndTime() throws Exception {
        SlideShowActivity editor = openEditor();
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        // Width in pixels of one thumbnail, which the strip uses for each second of slide time.
        int thumb = editor.getResources().getDimensionPixelSize(R.dimen._40sdp);
        float total = 0;
        for (int i = 0; i < 3; i++) {
            total += editor.imageSlides.get(i).duration;
        }
        assertEquals(3, timeline.getListBitmap().size());
        // The strip is total seconds times the thumbnail width, truncated; for example 6 s with
        // 120 px thumbnails gives 720 px.
        assertEquals((int) (total * thumb), timeline.getBitmap().getWidth());

        // Pull the strip left to 15 frames into the second slide (28 frames a second).
        int frames = (int) (editor.imageSlides.get(0).duration * 28) + 15;
        // At 28 frames a second one frame is thumb/28 px, so the move is frames plus half a frame
        // of pixels; the extra half keeps truncation from landing one frame short. y is the middle
        // of the strip's bottom band, which is thumb px high.
        float dx = (frames + 0.5f) * thumb / 28, x = timeline.getWidth() / 2f, y = timeline.getHeight() - thumb / 2f;
        long t = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        // Draws the strip onto an offscreen bitmap so its draw pass runs after the move, as a real
        // frame would.
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        PreviewGLView preview = editor.glView;
        // Polls for at most 100 times 20 ms, that is 2 s, until the renderer's time leaves 0.
        for (int i = 0; i < 100 && preview.render.currentTime == 0; i++) {
            Thread.sleep(20); // the seek runs on the preview's GL thread
        }

        long time = timeline.getProgress();
        // The strip's progress is counted in frames, so it must equal the frame count the drag
        // aimed at.
        assertEquals(frames, time);
        // Index 1 is the second slide, the one the drag reached.
        assertEquals(1, preview.render.currentIndex);
        assertEquals(time, preview.render.currentTime);
        // The audio offset is frames turned into ms at 28 a second; for example 71 frames gives
        // 2535.7 ms, and the check allows 1 ms either way.
        assertEquals(time * 1000 / 28, preview.audioOffset, 1);
        // The current-time label is seconds with two decimals, for example 71/28 shown as "2.54".
        assertEquals(String.format("%.2f", time / 28f), ((TextView) editor.findViewById(R.id.tv_current_time)).getText().toString());
    }

    /**
     * Clicks the item child of the row at position in the given RecyclerView, then runs the main
     * looper so the click's posted work is done; the row must already be laid out.
     */
    private void tap(SlideShowActivity editor, int listId, int position) {
        RecyclerView list = editor.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosAddedTwiceFromTheClipEditorAddUpOnTheTimeline() throws Exception {
        SlideShowActivity editor = openEditor();
        float total = editor.totalDuration;
        // Position 2 of the edit tools opens the clip editor, whose fragment the loop then reads.
        tap(editor, R.id.rc_edittool, 2);
        for (int round = 0; round < 2; round++) {
            // Taps the entry just past the current photos: position 3, then 4 once the first round
            // has added a fourth photo.
            tap(editor, R.id.rc_image_editClip, 3 + round);
            ArrayList<String> more = new ArrayList<>();
            more.add(photo("more" + round, 200, 100, ExifInterface.ORIENTATION_NORMAL));
            // Hands the result to the activity that was started for a result, as if the picker had
            // returned the new path list with RESULT_OK.
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putExtra("STRING_PATH_IMAGES", more));
            shadowOf(Looper.getMainLooper()).idle();
            // Adds the new slide's own duration, read from the clip fragment's list at the
            // position it was added at.
            total += editor.clipFragment.images.get(3 + round).duration;
        }

        // The label must equal Java's float-to-string of the sum, so the total is summed as a
        // float in the same order.
        assertEquals(String.valueOf(total), ((TextView) editor.findViewById(R.id.tv_total_time)).getText().toString());
        // The seek bar runs in milliseconds, so its maximum is the total seconds times 1000,
        // truncated.
        assertEquals((int) (total * 1000), ((SeekBar) editor.findViewById(R.id.seek_bar)).getMax());
        // Three opened photos plus two added ones give five thumbnails.
        assertEquals(5, ((CustomSeekBarVideo) editor.findViewById(R.id.seek_custom)).getListBitmap().size());
    }

    @Test
    @Config(shadows = CountingRenderScript.class)
    public void theBlursOfOpenedAndAddedPhotosLetTheirRenderScriptGo() throws Exception {
        SlideShowActivity editor = openEditor();
        // No real GL surface exists here, so the surface-created callback is called by hand to set
        // the renderer up.
        editor.glView.getRender().onSurfaceCreated(null, null);
        tap(editor, R.id.rc_edittool, 2);
        tap(editor, R.id.rc_image_editClip, 3);
        ArrayList<String> more = new ArrayList<>();
        more.add(photo("more", 200, 100, ExifInterface.ORIENTATION_NORMAL));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("STRING_PATH_IMAGES", more));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the GL thread has done the work queued for the added photo, so its blur is
        // counted.
        EditorTest.drainGl(editor);
        // Three opened photos plus one added photo give four blurred images.
        assertEquals(4, editor.glView.getRender().blurImages.size());
        // Each RenderScript context made for the blurs has been destroyed again.
        assertEquals(0, CountingRenderScript.live);
    }
}
