/*
 * Robolectric tests of video export from the editor: the written file's size, GL cleanup, music
 * trimming and merging, and back presses during export. setUp grants storage permissions, makes
 * AsyncTasks run inline and registers an H.264 encoder that passes raw frames through, so an
 * export without music writes exactly its frames' bytes. openEditor writes three 60x40 PNGs, puts
 * the bundled tracks in place and opens the editor through EditorTest. export goes through Save,
 * Export and OK at 720. The music tests swap in x264(), which pipes frames to an ffmpeg process,
 * and then read the merged file with ffprobe. Several tests hold the export's AsyncTask in a list
 * so they can choose when it runs.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.common.ScreenSize;
import app.promo.AppConfig;
import app.promo.config.StorageInitializer;
import app.ui.dialog.ExportingDialog;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /** The host's EGL, counting the contexts and pbuffers made and not yet destroyed, and the displays let go. */
    @Implements(EGL14.class)
    public static class CountingEGL14 extends ShadowEGL14 {
        /**
         * EGL contexts plus pbuffer surfaces created minus destroyed; 0 at the end means each one
         * was destroyed.
         */
        static int live;
        /**
         * Number of eglTerminate calls, so a test can require that the display was let go exactly
         * once.
         */
        static int terminated;

        @Implementation
        protected static EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes, int offset) {
            live++;
            return ShadowEGL14.eglCreateContext(display, config, share, attributes, offset);
        }

        @Implementation
        protected static EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes, int offset) {
            live++;
            return ShadowEGL14.eglCreatePbufferSurface(display, config, attributes, offset);
        }

        @Implementation
        protected static boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
            // Only the counter changes; nothing is handed to the stock shadow and success is
            // reported.
            live--;
            return true;
        }

        @Implementation
        protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
            live--;
            return true;
        }

        @Implementation
        protected static boolean eglTerminate(EGLDisplay display) {
            terminated++;
            return true;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the host's H.264 encoder passes each whole frame through
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1 << 21, 1 << 21, (in, out) -> out.put(in)));
        // Every media source reports 10 s, which matches the song the music tests generate.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** The editor as the user reaches it, on three photos. */
    static SlideShowActivity openEditor(Application app) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File photo = new File(dir, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each photo is a blank 60x40 PNG; the rotation test tells a turned slide apart by
                // its 40 px width.
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(photo.getPath());
        }
        // the photo picker on the way puts the bundled tracks in place
        StorageInitializer.initialize(app);
        return EditorTest.openEditor(app, paths);
    }

    /** Save, then Export video, then OK at the resolution that starts checked (720). */
    private ExportingDialog export(SlideShowActivity editor) {
        editor.findViewById(R.id.tv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_export).performClick();
        // The 720 option must already be checked, since the OK below exports at whatever is
        // checked.
        assertTrue(((RadioButton) editor.exportDialog.findViewById(R.id.rb_720)).isChecked());
        editor.exportDialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The exporting dialog the editor shows once OK has started the export.
        return editor.exportingDialog;
    }

    /** Edit, Edit clip, slide 2, rotate, apply, with the preview paused as the tools want it. */
    private static void rotateSlide2(SlideShowActivity editor) {
        // One second of idling lets playback start; the tools need it paused, so play is clicked
        // only if the preview is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (editor.glView.getRunning()) {
            editor.findViewById(R.id.img_play).performClick();
        }
        // Edit-tool position 2 opens the clip editor; inside it the second slide is picked, and
        // position 1 of the clip tools is rotate.
        ToolsTest.tap(editor, editor.editFragment.getView().findViewById(R.id.rc_edittool), 2);
        View panel = editor.clipFragment.getView();
        ToolsTest.tap(editor, panel.findViewById(R.id.rc_image_editClip), 1);
        ToolsTest.tap(editor, panel.findViewById(R.id.rc_editClip), 1);
        editor.findViewById(R.id.tv_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The apply ends in GL work, so the test waits for it before reading the renderer's
        // images.
        EditorTest.drainGl(editor);
    }

    /** A real H.264 encoder for the host's codec: Debian's ffmpeg encodes the NV12 frames at 28 a second. */
    private static ShadowMediaCodec.CodecConfig x264() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // One-element arrays let the lambda start the process and its reader once and keep them
        // across calls.
        Process[] ffmpeg = new Process[1];
        Thread[] reader = new Thread[1];
        // The first frame starts ffmpeg. Each call writes one frame and hands on whatever encoded
        // bytes have arrived so far, which may be none.
        return new ShadowMediaCodec.CodecConfig(1 << 21, 1 << 21, (in, out) -> {
            try {
                byte[] frame = new byte[in.remaining()];
                in.get(frame);
                if (ffmpeg[0] == null) {
                    // NV12 takes 1.5 bytes a pixel, so the width is length*2/3/720; for example a
                    // 404x720 frame is 436320 bytes, and 436320*2/3/720 gives 404.
                    ffmpeg[0] = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "rawvideo", "-pix_fmt", "nv12",
                            "-s", frame.length * 2 / 3 / 720 + "x720", "-r", "28", "-i", "-", "-c:v", "libx264",
                            "-preset", "ultrafast", "-f", "h264", "-").start();
                    // A separate thread drains ffmpeg's output as it comes, so a full pipe cannot
                    // stall the process while frames are still being written.
                    reader[0] = new Thread(() -> {
                        try {
                            ffmpeg[0].getInputStream().transferTo(stream);
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    });
                    reader[0].start();
                }
                if (frame.length > 0) {
                    ffmpeg[0].getOutputStream().write(frame);
                } else {
                    // the end of the stream: the encoder hands over what it still holds
                    ffmpeg[0].getOutputStream().close();
                    // Closing the input lets ffmpeg flush and exit; joining the reader makes sure
                    // all remaining output is in the stream before it is handed over.
                    reader[0].join();
                }
                // Holding the stream's lock across toByteArray and reset keeps the reader from
                // writing between them, so no bytes are lost.
                synchronized (stream) {
                    out.put(stream.toByteArray());
                    stream.reset();
                }
            } catch (IOException | InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** ffprobe's entries for the file's first stream of the type (v or a), comma separated. */
    private static String probe(String path, String type, String entries) throws Exception {
        // -count_frames makes nb_read_frames a decoded count, and csv=p=0 prints only the values,
        // comma separated.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-select_streams", type,
                "-show_entries", "stream=" + entries, "-of", "csv=p=0", path).start();
        String found = new String(ffprobe.getInputStream().readAllBytes()).trim();
        // A non-zero ffprobe exit fails the test, whatever it printed.
        assertEquals(0, ffprobe.waitFor());
        return found;
    }

    private File[] exported() {
        // Only names of the form video followed by digits and .mp4 count as exported videos.
        return new File(AppConfig.videoDir).listFiles((dir, name) -> name.matches("video\\d+\\.mp4"));
    }

    private void assertViewerOpensOn(String path) {
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(View_Video_Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra("path_name"));
    }

    @Test
    public void exportAt720WithoutMusicWritesEveryFrameIntoMyCreationsAndOpensTheViewer() throws Exception {
        SlideShowActivity editor = openEditor(app);
        editor.loadAudio("", "");
        rotateSlide2(editor);
        // The 60x40 slide turned once is 40 px wide.
        assertEquals(40, editor.glView.getRender().images.get(1).getWidth());
        int frames = 0;
        for (ImageSlideObj slide : editor.imageSlides) {
            // Each slide gives its duration times 28 frames, truncated; three 2 s slides give 168.
            frames += (int) (slide.duration * 28);
        }
        ExportingDialog exporting = export(editor);
        assertEquals("(100%)", ((TextView) exporting.findViewById(R.id.percent)).getText().toString());
        File[] files = exported();
        assertEquals(1, files.length);
        // one NV12 frame per 1/28 s at 720 high, as wide as the preview's ratio gives
        int width = ScreenSize.width * 720 / ScreenSize.height / 2 * 2;
        // The pass-through encoder writes raw NV12 frames, so the file holds frames times width
        // times 720 times 1.5 bytes; 720L keeps the product in long arithmetic.
        assertEquals(frames * width * 720L * 3 / 2, files[0].length());
        assertViewerOpensOn(files[0].getPath());
        assertTrue(editor.isFinishing());
        // the rotated slide is drawn turned once, in the export and in the preview
        assertEquals(40, editor.glView.getRender().images.get(1).getWidth());
    }

    @Test
    @Config(shadows = CountingEGL14.class)
    public void exportLetsItsGlContextGo() throws Exception {
        SlideShowActivity editor = openEditor(app);
        editor.loadAudio("", "");
        export(editor);
        assertViewerOpensOn(exported()[0].getPath());
        // Each context and pbuffer surface the export made has been destroyed.
        assertEquals(0, CountingEGL14.live);
        assertEquals(1, CountingEGL14.terminated);
    }

    /**
     * Debian's ffmpeg makes a 10 s song with the output options given, which the editor takes trimmed
     * to 2 s - 6 s and exports; the path that the viewer opens on.
     */
    private String exportSongFrom2To6s(String name, String... options) throws Exception {
        // The real encoder is registered for H.264 so that ffprobe can decode the merged video.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, x264());
        File song = new File(Environment.getExternalStorageDirectory(), name);
        ArrayList<String> command = new ArrayList<>(List.of("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=10"));
        command.addAll(List.of(options));
        command.add(song.getPath());
        // The song must have been written before the editor loads it.
        assertEquals(0, new ProcessBuilder(command).start().waitFor());
        SlideShowActivity editor = openEditor(app);
        editor.loadAudio(song.getPath(), "song");
        // The chosen part of the song runs from 2000 ms to 6000 ms.
        editor.audioInfo.startTime = 2000;
        editor.audioInfo.endTime = 6000;
        // the export runs once the dialog has handed over, as on the task's own thread
        ArrayList<Runnable> held = new ArrayList<>();
        // The executor only collects tasks, so the export waits until held.get(0) runs it after
        // the dialogs have closed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        export(editor);
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        String merged = shadowOf(app).getNextStartedActivity().getStringExtra("path_name");
        assertTrue(merged.startsWith(AppConfig.videoDir + "/video"));
        // every frame of the three 2 s slides, and the 4 s of music from its start
        assertEquals("168", probe(merged, "v", "nb_read_frames"));
        String[] music = probe(merged, "a", "start_time,duration").split(",");
        assertEquals(0, Double.parseDouble(music[0]), 0.05);
        // The audio starts at 0 within 0.05 s and lasts 6000 - 2000 ms, that is 4 s, within 0.1 s.
        assertEquals(4, Double.parseDouble(music[1]), 0.1);
        return merged;
    }

    @Test
    public void mp3TrimmedTo4sIsCutThenMergedWithTheWholeVideo() throws Exception {
        exportSongFrom2To6s("song.mp3", "-ar", "44100", "-b:a", "64k");
        // 2 s to 6 s at 44100 Hz and 1152 samples a frame: frames 77 to 230, 153 frames
        File cut = new File(AppConfig.audioDir, "audiotemp.mp3");
        // An MPEG-1 Layer III frame is 144 times bitrate over sample rate bytes: 144*64000/44100
        // is 208 and a bit. The allowed 153 bytes cover one padding byte per frame.
        assertEquals(153 * 208, cut.length(), 153);
        // The volume-adjusted copy of the cut must also have been written.
        assertTrue(new File(AppConfig.audioDir, "audiotemp_volume.mp3").length() > 0);
    }

    @Test
    public void wavTrimmedTo4sIsCutByFfmpegThenMerged() throws Exception {
        // no reader takes a wav, so the FFmpeg step cuts it
        exportSongFrom2To6s("song.wav");
    }

    @Test
    public void m4aIsMergedThroughTheExtractors() throws Exception {
        SlideShowActivity editor = openEditor(app);
        String track = AppConfig.basePath + "/audio_rain.m4a";
        editor.loadAudio(track, "Rainy");
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        // The track gets a mono 44.1 kHz AAC format with 300 bytes of sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track), audio, new byte[300]);
        // the export runs on its own thread; the silent video gets its track as soon as it exists
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        export(editor);
        File audioDir = new File(AppConfig.audioDir);
        File[] silent = {};
        // Busy-waits for at most 30 s until the export's silent video shows up as an .mp4 in the
        // audio directory.
        for (long end = System.currentTimeMillis() + 30000; silent.length == 0 && System.currentTimeMillis() < end; ) {
            File[] found = audioDir.listFiles((dir, name) -> name.endsWith(".mp4"));
            silent = found == null ? silent : found;
        }
        // Only once the file exists can the extractor be given a 404x720 video track of 500 bytes
        // for its path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(silent[0].getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 404, 720), new byte[500]);
        // Waits at most 600 times 50 ms, that is 30 s, running the main looper so the export's
        // posted work, ending with finish, can run.
        for (int i = 0; i < 600 && !editor.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = exported();
        assertEquals(1, files.length);
        // the muxer got the video's and the audio's samples
        assertEquals(800, files[0].length());
        assertViewerOpensOn(files[0].getPath());
    }

    @Test
    public void backDuringExportToastsAndTheExportGoesOn() throws Exception {
        SlideShowActivity editor = openEditor(app);
        editor.loadAudio("", "");
        ArrayList<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ExportingDialog exporting = export(editor);
        exporting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full back press, down then up, reaches the exporting dialog.
        exporting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.the_export_running), ShadowToast.getTextOfLatestToast());
        // The dialog stays up while the toast says the export is running.
        assertTrue(exporting.isShowing());
        // Running the held export afterwards still produces the video and opens the viewer on it.
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertViewerOpensOn(exported()[0].getPath());
    }
}
