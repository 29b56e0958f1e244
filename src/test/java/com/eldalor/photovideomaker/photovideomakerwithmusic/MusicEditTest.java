/*
 * Robolectric tests for the slideshow editor's Music tab: picking a bundled track, the timeline
 * bar of a very short track, the storage and online rows that open the song list, and the audio
 * editor's trim, volume and delete. setUp grants storage permissions, runs paused AsyncTasks
 * inline, makes every MediaPlayer report a 10000 ms duration and opens the editor through
 * ExportTest.openEditor. The helpers row and openAudioEdit both select tab 1 and idle the main
 * looper before they touch views, because the tab's fragment and its list exist only after that
 * work runs.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.SongListActivideodownvity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomRangeSeekBar;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;

import java.io.File;
import java.util.ArrayList;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.model.ClipInfo;
import app.promo.AppConfig;
import app.slideshow.clip.AudioEditFragment;

@RunWith(RobolectricTestRunner.class)
public class MusicEditTest {
    private Application app;
    private SlideShowActivity editor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Paused AsyncTasks run on the calling thread at once, so background loading has finished
        // before any assertion reads its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media source reports a 10000 ms duration with no preparation delay. The trim
        // checks below depend on it: 20% of the range bar's width comes to 2000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        editor = ExportTest.openEditor(app);
    }

    /** A row of the Music tab's list. */
    private View row(int position) {
        ((TabLayout) editor.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Lets the tab switch's fragment transaction and view creation run before the list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.musicFragment.getView().findViewById(R.id.rc_music);
        // The list is measured and laid out by hand in a 2000 by 300 box, so view holders exist
        // for the asked positions. Without this, findViewHolderForAdapterPosition would find no
        // holder for an unlaid row.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aBundledTrackBecomesTheEditorsMusic() {
        // Row 2 is a bundled track. The assertions show it is written out as a non-empty file
        // under basePath, and the same ClipInfo object is handed to both the editor and its GL
        // view.
        row(2).performClick();
        ClipInfo music = editor.audioInfo;
        assertEquals(AppConfig.basePath + "/audio_rain.m4a", music.label);
        assertEquals("Rainy", music.title);
        assertTrue(new File(music.label).length() > 0);
        assertSame(music, editor.glView.audio);
    }

    @Test
    public void aTrackUnderASecondShowsItsBarUnderItsName() {
        // This overrides the 10000 ms set in setUp, only for this test, before the track is
        // picked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        row(2).performClick();
        // A freshly picked track ends at its full duration, here 500 ms.
        assertEquals(500, editor.audioInfo.endTime);
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        ArrayList<RectF> bars = new ArrayList<>();
        // The anonymous Canvas records the bounds of each rounded rectangle drawn instead of
        // painting it. Each one is copied, so later reuse of the passed RectF cannot change what
        // was recorded.
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                bars.add(new RectF(rect));
            }
        });
        // The first rounded rectangle, the music bar, is as wide as timeToPixel(14) and as tall as
        // _25sdp, each within one pixel.
        assertEquals(timeline.timeToPixel(14), bars.get(0).width(), 1);
        assertEquals(timeline.getResources().getDimension(R.dimen._25sdp), bars.get(0).height(), 1);
    }

    @Test
    public void storageAndOnlineOpenTheSongListWithTheirSource() {
        // Row 1 sets source 1 and row 0 sets source 0 in the static
        // Splash_Screen.selectedMusicSource. Both start the song list for result with request code
        // 222, and that static is what the song list reads.
        row(1).performClick();
        ShadowActivity.IntentForResult online = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SongListActivideodownvity.class.getName(), online.intent.getComponent().getClassName());
        assertEquals(222, online.requestCode);
        assertEquals(1, Splash_Screen.selectedMusicSource);
        row(0).performClick();
        assertEquals(222, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        assertEquals(0, Splash_Screen.selectedMusicSource);
    }

    /** The audio editor on the video's music, opened by a tap on the timeline's music bar in the Music tab. */
    private AudioEditFragment openAudioEdit() {
        ((TabLayout) editor.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        // Runs one draw pass into an off-screen bitmap of the timeline's size, so the touch below
        // meets a timeline that has drawn at least once.
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        // the bar starts at time 0, the shown time left of the playhead, which stands a quarter in
        float x = timeline.getWidth() / 4f - timeline.timeToPixel(timeline.getProgress()) + 5;
        // The tap lands _60sdp above the timeline's bottom edge, in the row where the music bar is
        // drawn.
        float y = timeline.getHeight() - timeline.getResources().getDimension(R.dimen._60sdp);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a tap rather than a drag.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the audio editor fragment that the tap opened attach before
        // editor.audioEditFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.audioEditFragment;
    }

    /**
     * Sends DOWN, MOVE and UP at half the bar's height, then moves the main looper clock 100 ms
     * ahead so work posted or delayed by the drag runs before the caller reads times or labels.
     */
    private void drag(CustomRangeSeekBar bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String label(AudioEditFragment edit, int id) {
        return ((TextView) edit.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void audioEditKeepsTrimAndVolumeOnTheMusicAndDeleteRemovesIt() {
        // past the preview's start, then paused: the timeline takes touches only paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        editor.findViewById(R.id.img_play).performClick();
        // Loads a track as the music. Its duration is 10000 ms from setUp, so bar fractions map to
        // times: 0.2 of the width is 2000 ms.
        editor.loadAudio(AppConfig.basePath + "/love.m4a", "Love");
        AudioEditFragment edit = openAudioEdit();
        CustomRangeSeekBar bar = edit.getView().findViewById(R.id.range_seek_bar);
        int width = bar.getWidth();
        // the thumbs are as high as the bar, so they leave room for a short cut
        assertEquals(bar.getHeight(), bar.bitmapLeft.getHeight());
        assertEquals(bar.getHeight(), bar.bitmapRight.getHeight());
        // The drag starts on the left thumb's centre, half its bitmap width from the bar's left
        // edge.
        float thumb = bar.bitmapLeft.getWidth() / 2f;
        drag(bar, thumb, thumb + width * 0.2f);
        long start = bar.getTimeStart();
        // The tolerance is one pixel's worth of time: with a width of 1000 px, 10000 / 1000 = 10
        // ms.
        assertEquals(2000, start, 10000 / width);
        // the labels are filled and the bar keeps its width: the end thumb still stands on the end
        assertEquals(width, bar.getWidth());
        // The end thumb's centre is half its bitmap width in from the right edge. Moving it left
        // by 0.4 of the width cuts 4000 ms, so the end lands at 10000 - 4000 = 6000 ms, within one
        // pixel plus 1 ms for rounding.
        float end = width - bar.bitmapRight.getWidth() / 2f;
        drag(bar, end, end - width * 0.4f);
        long endTime = bar.getTimeEnd();
        assertEquals(6000, endTime, 10000 / width + 1);
        assertEquals(AudioEditFragment.formatTime(start), label(edit, R.id.tv_start_time));
        assertEquals(AudioEditFragment.formatTime(endTime), label(edit, R.id.tv_total_time));
        ((SeekBar) edit.getView().findViewById(R.id.seek_bar_volume)).setProgress(40);
        edit.getView().findViewById(R.id.img_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start, editor.audioInfo.startTime);
        assertEquals(endTime, editor.audioInfo.endTime);
        assertEquals(40, editor.audioInfo.status);

        // A second tap on the timeline reopens the audio editor. Its delete clears the music from
        // both the editor and the GL view.
        openAudioEdit().getView().findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(editor.audioInfo);
        assertNull(editor.glView.audio);
    }
}
