/*
 * Plays a when-dirty GL preview: a main-thread tick derives the frame from elapsed uptime, and
 * showFrame maps that whole-video frame to a slide index and progress for PlayheadSeekTask.
 * audioOffset holds the music position while stopped, PlayTimer re-seeks drifting music while
 * playing, and applySlides or restoreSlides settle the renderer's undo stack.
 */
package app.render.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import java.util.ArrayList;

import app.model.ClipInfo;
import app.model.TitleObject;
import app.slideshow.callbacks.PlayStateTask;
import app.slideshow.callbacks.SeekProgressTask;
import app.slideshow.callbacks.SlideSeekHandler;
import app.slideshow.render.SlideShowRenderer;

/**
 * The editor's preview: a GL surface drawn by SlideShowRenderer, played at 28 frames per second
 * of slide time, with the video's music kept at the same position.
 */
public class PreviewGLView extends GLSurfaceView {

    public SlideShowRenderer render;
    public final SlideShowActivity activity;
    public final SlideSeekHandler frameListener;
    public int selectedIndex;
    public int currentSlide;
    public int seekOffset;
    /**
     * timeScale turns a slide's duration into frames (getTotalFrames, showFrame), and frameRate
     * ties frames to clock and music milliseconds, so with both at 28 the two stay in step.
     */
    public float timeScale = 28f;
    public int frameRate = 28;
    public int frame;
    public int slideFrames;
    public int loopCount;
    public boolean isEvenLoop = true;
    public boolean endVideo;
    public boolean scale;
    public MediaPlayer mediaPlayer;
    public ClipInfo audio;
    public long audioOffset;
    public CountDownTimer timer;
    private boolean running;
    private boolean started;
    private boolean paused;
    private int startFrame;
    private long startTime;
    /**
     * This handler runs on the main looper, so tick, showFrame and the seek task showFrame runs
     * all execute on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Frames come from the clock, not a counter, so a late tick skips frames instead of
            // slowing playback: starting at frame 56, 500 ms later gives 56 + 500 * 28 / 1000 =
            // 70.
            int next = startFrame + (int) ((SystemClock.uptimeMillis() - startTime) * frameRate / 1000);
            // At the end, stop runs before setCurrentTimeMusic(0) because that call returns early
            // while running is true.
            if (next >= getTotalFrames()) {
                // The end: back to the first frame, paused.
                stop();
                loopCount++;
                seekTo(0, 0);
                setCurrentTimeMusic(0);
                activity.runOnUiThread(new PlayStateTask(activity.renderListener));
                return;
            }
            showFrame(next);
            activity.runOnUiThread(new SeekProgressTask(activity.renderListener, next));
            handler.postDelayed(this, 1000 / frameRate);
        }
    };

    public PreviewGLView(Context context, TitleObject title, ArrayList<Bitmap> bitmaps, ArrayList<Bitmap> blurBitmaps,
                         ArrayList<ImageSlideObj> slides, SlideSeekHandler frameListener, SlideShowActivity activity) {
        super(context);
        this.activity = activity;
        this.frameListener = frameListener;
        render = new SlideShowRenderer(context, bitmaps, blurBitmaps, slides, activity);
        render.titleConfig = title;
        setEGLContextClientVersion(2);
        setRenderer(render);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public SlideShowRenderer getRender() {
        return render;
    }

    public int getTotalFrames() {
        // Each slide's frame count is truncated on its own, the same way showFrame does, so the
        // two agree: durations 2.5 and 3.1 give 70 + 86 = 156.
        int total = 0;
        for (ImageSlideObj slide : render.imageSlides) {
            total += (int) (slide.duration * timeScale);
        }
        return total;
    }

    /** Puts the renderer on the given frame of the whole video. */
    public void showFrame(int frame) {
        this.frame = frame;
        int remaining = frame;
        int index = 0;
        ArrayList<ImageSlideObj> slides = render.imageSlides;
        // The loop stops at the last slide, so imageSlides must be non-empty: with 70- and
        // 86-frame slides, frame 100 gives slide 1 at 30 / 86 ≈ 0.35.
        while (index < slides.size() - 1 && remaining >= (int) (slides.get(index).duration * timeScale)) {
            remaining -= (int) (slides.get(index).duration * timeScale);
            index++;
        }
        slideFrames = (int) (slides.get(index).duration * timeScale);
        new PlayheadSeekTask(this, index, remaining / (float) slideFrames, frame).run();
    }

    public void seekTo(int slide, int frame) {
        // Only the whole-video frame is used, and the slide argument is ignored.
        showFrame(frame);
    }

    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
        // Removing first keeps a single tick chain, so calling this twice with true does not
        // double the rate.
        handler.removeCallbacks(tick);
        if (running) {
            // from the frame the renderer shows, which a timeline seek may have moved
            startFrame = frame = render.currentTime;
            startTime = SystemClock.uptimeMillis();
            handler.post(tick);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Playing starts the frame loop. */
    public void setStarted(boolean started) {
        // Passing false only clears the flag, and the loop keeps running until pause or stop.
        this.started = started;
        if (started) {
            paused = false;
            setRunning(true);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setEndVideo(boolean endVideo) {
        this.endVideo = endVideo;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
        requestRender();
    }

    public void pause() {
        paused = true;
        setRunning(false);
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // This is the music position of the current frame in ms, computed as a long to avoid
        // overflow: frame 70 gives 70 * 1000 / 28 = 2500.
        audioOffset = frame * 1000L / frameRate;
    }

    public void stop() {
        pause();
        started = false;
        // pause set paused, so stop clears it afterwards to leave a stopped state rather than a
        // paused one.
        paused = false;
    }

    /** Back to the start, stopped. */
    public void reset() {
        stop();
        seekTo(0, 0);
        setCurrentTimeMusic(0);
    }

    /** The timeline's time in ms: the music follows it while the preview is not playing. */
    public void setCurrentTimeMusic(long millis) {
        // While playing, PlayTimer keeps the music in step, so timeline moves are ignored here.
        if (running) {
            return;
        }
        audioOffset = millis;
        if (mediaPlayer != null && audio != null) {
            mediaPlayer.seekTo((int) (audio.startTime + millis));
        }
    }

    public void setAudio(ClipInfo audio) {
        this.audio = audio;
        // The old player is released before any early return, so clearing the audio also silences
        // it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audio == null || audio.label == null || audio.label.isEmpty()) {
            return;
        }
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(audio.label);
            player.prepare();
            player.setVolume(audio.status / 100f, audio.status / 100f);
            // This joins the music at the current timeline position. On any failure mediaPlayer
            // stays null and the exception is only printed.
            player.seekTo((int) (audio.startTime + audioOffset));
            mediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Renderer-side slide changes, on the GL thread. */
    public void setSlides(final ArrayList<ImageSlideObj> slides, final int theme) {
        // The change is queued to the GL thread, where drawing also runs, so the swap cannot
        // happen mid-draw.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                render.setSlides(slides, theme);
                requestRender();
            }
        });
    }

    /** Drops the pending edits. */
    public void restoreSlides() {
        render.applyUndoHistory();
        requestRender();
    }

    /** Keeps the pending edits. */
    public void applySlides() {
        // This drops the backups that ClipToolTask pushes, so a later restoreSlides has none of
        // them to apply.
        render.undoStack.clear();
    }

    /** Keeps the music at the frames' position while playing. */
    public class PlayTimer extends CountDownTimer {
        public PlayTimer(long millis, long interval) {
            super(millis, interval);
        }

        @Override
        public void onTick(long left) {
            if (mediaPlayer != null && audio != null) {
                // A gap over 200 ms re-seeks: frame 70 expects startTime + 2500, so a player at
                // startTime + 2800 is moved.
                long want = audio.startTime + frame * 1000L / frameRate;
                if (Math.abs(mediaPlayer.getCurrentPosition() - want) > 200) {
                    mediaPlayer.seekTo((int) want);
                }
            }
        }

        @Override
        public void onFinish() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public class ResumeTimer extends PlayTimer {
        public ResumeTimer(long millis, long interval) {
            super(millis, interval);
        }
    }
}
