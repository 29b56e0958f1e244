/*
 * Robolectric tests of the editor's whole flow: opening through SwapActivity's ratio dialog,
 * playback with music, pausing, dragging the timeline, saving and reopening a draft, discarding,
 * back handling, and cancelling a pending edit. setUp writes three small PNGs, makes AsyncTasks
 * run inline and gives every music file a 60 s length. The static helpers openEditor, open and
 * drainGl are also used by other test classes. open plays the host's part for the GL renderer by
 * calling its surface callbacks and then waits on the GL thread. Time moves only when a test idles
 * the paused main looper, so playback positions follow virtual milliseconds at 28 frames a second
 * with 2 s slides.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.promo.AppPrefs;
import app.render.task.PreviewGLView;
import app.slideshow.render.SlideShowRenderer;

/**
 * A fixed 411dp by 1200dp screen gives the views the same sizes in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class EditorTest {
    private Application app;
    /**
     * Paths of the three PNGs that setUp writes, in the order the editor receives them.
     */
    private ArrayList<String> photos;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // every music file plays for a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Test/p" + i + ".png");
            file.getParentFile().mkdirs();
            // The photos are 40, 50 and 60 px wide and 30 px high, and each gets a different fill
            // colour.
            Bitmap bitmap = Bitmap.createBitmap(40 + 10 * i, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff336699 + i * 0x2000);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getPath());
        }
    }

    /** The editor as the ratio dialog's OK opens it on the photos, with its preview surface up. */
    static SlideShowActivity openEditor(Application app, ArrayList<String> photos) {
        // The "swap" extra is passed as "no" together with the photo paths that the ratio screen
        // forwards.
        SwapActivity swap = Robolectric.buildActivity(SwapActivity.class, new Intent(app, SwapActivity.class)
                .putExtra("swap", "no").putStringArrayListExtra("STRING_PATH_IMAGES", photos)).setup().get();
        // Next opens the ratio dialog; its OK starts the editor, whose intent is taken back from
        // the app's shadow.
        swap.findViewById(R.id.tv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        return open(shadowOf(app).getNextStartedActivity());
    }

    static SlideShowActivity open(Intent intent) {
        // Fails early when the flow started some other screen instead of the editor.
        assertEquals(SlideShowActivity.class.getName(), intent.getComponent().getClassName());
        SlideShowActivity editor = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the host's part: the GL surface appears, then the queued GL work is done
        SlideShowRenderer render = editor.glView.getRender();
        // The renderer is set up by calling its surface callbacks directly, with a 400 by 400
        // surface.
        render.onSurfaceCreated(null, null);
        render.onSurfaceChanged(null, 400, 400);
        drainGl(editor);
        return editor;
    }

    /**
     * Queued GL events run in order, so when this countdown runs every event queued before it has
     * run; the wait lasts at most 5 s.
     */
    static void drainGl(SlideShowActivity editor) {
        CountDownLatch done = new CountDownLatch(1);
        editor.glView.queueEvent(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt while waiting fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static float total(SlideShowActivity editor) {
        float sum = 0;
        for (ImageSlideObj slide : editor.imageSlides) {
            sum += slide.duration;
        }
        return sum;
    }

    /**
     * Music position measured from the trim start, so it is 0 when playback sits at the beginning
     * of the chosen part.
     */
    private static int musicMs(PreviewGLView view) {
        return view.mediaPlayer.getCurrentPosition() - (int) view.audio.startTime;
    }

    @Test
    public void ratioOkOpensTheEditorWithThumbnailsAndTotalTime() {
        SlideShowActivity editor = openEditor(app, photos);
        assertEquals(100, editor.progressDialog.progressBar.getProgress());
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        assertEquals(3, timeline.getListBitmap().size());
        assertEquals(3, editor.glView.getRender().imageSlides.size());
        // Three slides of 2 s each give 6 s.
        assertEquals(6f, total(editor), 0f);
        assertEquals("6.0", ((TextView) editor.findViewById(R.id.tv_total_time)).getText().toString());
        // The seek bar counts milliseconds: 6 s gives 6000.
        assertEquals(6000, editor.seekBar.getMax());
        idle(500);
        // Half a second later the loading dialog has gone.
        assertFalse(editor.progressDialog.isShowing());
    }

    @Test
    public void playAdvancesSlideAndMusicTogetherPauseStopsBothDragMovesBoth() {
        SlideShowActivity editor = openEditor(app, photos);
        PreviewGLView view = editor.glView;
        idle(500);
        // Half a second after opening, the preview is playing.
        assertTrue(view.getRunning());
        idle(2500);
        SlideShowRenderer render = view.getRender();
        // At 28 frames a second a 2 s slide lasts 56 frames, so 2.5 s later playback is in slide
        // 1.
        assertEquals(1, render.currentIndex);
        // The music position must match the frame in ms, frame*1000/28, within 120 ms.
        assertEquals(view.frame * 1000 / 28, musicMs(view), 120);

        // Play acts as a toggle here: while running it pauses.
        editor.findViewById(R.id.img_play).performClick();
        assertFalse(view.getRunning());
        int frame = view.frame;
        int music = view.mediaPlayer.getCurrentPosition();
        idle(2000);
        // Two seconds paused change neither the frame, the slide nor the music position.
        assertEquals(frame, view.frame);
        assertEquals(1, render.currentIndex);
        assertEquals(music, view.mediaPlayer.getCurrentPosition());

        // drag the strip left by 1.25 s after playing: the playhead lands 35 frames on
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        float x = timeline.getWidth() / 2f;
        // 35 frames is 1.25 s at 28 a second; timeToPixel gives the strip distance for it.
        float dx = timeline.timeToPixel(35);
        long t = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - dx, 10, 0));
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        // The drag ends with UP at the moved position; the seek then runs on the GL thread and its
        // results come back through the main looper, hence both waits.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - dx, 10, 0));
        drainGl(editor);
        shadowOf(Looper.getMainLooper()).idle();
        long time = timeline.getProgress();
        assertEquals(frame + 35, time);
        // Each slide is 56 frames, so the slide index is time/56; for example 70 frames plus 35 is
        // 105, which falls in slide 1.
        assertEquals(time / 56, render.currentIndex);
        assertEquals(time, render.currentTime);
        // After a seek the music must sit within 40 ms of the new frame's time.
        assertEquals(time * 1000 / 28, musicMs(view), 40);

        // play goes on from the seek, the music with it
        editor.findViewById(R.id.img_play).performClick();
        // 300 ms at 28 frames a second is about 8.4 frames, so the frame should be about 8 past
        // the seek, within 2.
        idle(300);
        assertTrue(view.getRunning());
        assertEquals(time + 8, view.frame, 2);
        assertEquals(view.frame * 1000 / 28, musicMs(view), 120);
    }

    @Test
    public void playbackEndsPausedAtTheStart() {
        SlideShowActivity editor = openEditor(app, photos);
        // Half a second to start playing, plus 6.1 s, which is just past the 6 s show.
        idle(500 + 6100);
        PreviewGLView view = editor.glView;
        assertFalse(view.getRunning());
        assertEquals(0, view.getRender().currentIndex);
        // At the end, frame, slide and music all go back to the start.
        assertEquals(0, view.frame);
        assertEquals(0, musicMs(view));
    }

    @Test
    public void draftSavedThenReopenedFromMyCreationsGivesTheSamePhotosDurationsTitle() {
        SlideShowActivity editor = openEditor(app, photos);
        idle(1000);
        // Slide 1 is given 3.25 s so the reopened draft can be told apart from the defaults.
        editor.imageSlides.get(1).duration = 3.25f;
        editor.title = "Trip";
        editor.findViewById(R.id.tv_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        // Draft closes the editor and stores a non-empty draft in AppPrefs.
        save.findViewById(R.id.tv_draft).performClick();
        assertTrue(editor.isFinishing());
        assertNotEquals("", AppPrefs.getDraft());

        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the draft entry starts the editor again, which open then builds and sets up.
        creations.findViewById(R.id.layout_draft).performClick();
        SlideShowActivity reopened = open(shadowOf(app).getNextStartedActivity());
        idle(1000);
        // imagePaths is static on SlideShowActivity; it must hold the original paths in their
        // original order.
        assertEquals(photos, SlideShowActivity.imagePaths);
        assertEquals("Trip", reopened.title);
        assertEquals(3, reopened.imageSlides.size());
        assertEquals(2f, reopened.imageSlides.get(0).duration, 0f);
        assertEquals(3.25f, reopened.imageSlides.get(1).duration, 0f);
        // 2 + 3.25 + 2 gives 7.25 s, so the seek bar maximum is 7250 ms.
        assertEquals(7.25f, total(reopened), 0f);
        assertEquals("7.25", ((TextView) reopened.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals(7250, reopened.seekBar.getMax());
    }

    @Test
    public void discardLeavesNoDraft() {
        SlideShowActivity editor = openEditor(app, photos);
        editor.findViewById(R.id.tv_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.tv_discard).performClick();
        // Discard closes the save dialog but leaves the editor open.
        assertFalse(save.isShowing());
        assertFalse(editor.isFinishing());
        assertEquals("", AppPrefs.getDraft());
    }

    /** Pauses, opens the Edit tab's transition tool and gives slide 1 transition res (a pending change). */
    private static void pendingTransition(SlideShowActivity editor, int res) {
        // Callers have idled 1 s first, so playback is running and this click pauses it.
        editor.findViewById(R.id.img_play).performClick();
        RecyclerView tools = editor.editFragment.getView().findViewById(R.id.rc_edittool);
        // Position 1 of the Edit tab's tools is the transition tool.
        tools.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.transitionFragment.isVisible());
        // Gives slide 1 the transition resource directly through the frame listener, which leaves
        // a change waiting to be applied.
        editor.frameListener.updateSlide(1, 0, null, res);
    }

    @Test
    public void backWithPendingChangesRemindsThenExitDialog() {
        SlideShowActivity editor = openEditor(app, photos);
        idle(1000);
        pendingTransition(editor, R.raw.fragment_transition_zoom);
        editor.onBackPressed();
        // The first back press with a change waiting shows a reminder instead of leaving the tool.
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        ((CheckBox) reminder.findViewById(R.id.checkBox)).setChecked(true);
        reminder.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the box and dismissing the reminder leaves the transition tool open.
        assertTrue(editor.transitionFragment.isVisible());

        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The next back press closes the tool, and the one after that shows the exit dialog.
        assertFalse(editor.transitionFragment.isVisible());
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_exit_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cancelApplyReturnsTheSlidesToBeforeThePendingEdit() {
        SlideShowActivity editor = openEditor(app, photos);
        idle(1000);
        SlideShowRenderer render = editor.glView.getRender();
        // Slide 1's transition before the edit, kept so the cancel can be checked against it.
        int before = render.imageSlides.get(1).transitionRes;
        pendingTransition(editor, R.raw.fragment_transition_zoom);
        // The pending change reaches the renderer's slides at once, before any apply.
        assertEquals(R.raw.fragment_transition_zoom, render.imageSlides.get(1).transitionRes);
        editor.findViewById(R.id.tv_cancel_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, render.imageSlides.get(1).transitionRes);
        // Cancel puts the old value back in both the renderer's and the activity's slide lists.
        assertEquals(before, editor.imageSlides.get(1).transitionRes);
        assertFalse(editor.transitionFragment.isVisible());
    }
}
