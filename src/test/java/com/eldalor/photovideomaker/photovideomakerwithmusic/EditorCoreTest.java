package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.render.task.PreviewGLView;

/** The editor's core: the photos become slides, and the timeline shows and seeks them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCoreTest {

    private String photo(String name, int w, int h, int orientation) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getPath();
    }

    private SlideShowActivity openEditor() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("wide", 2400, 1200, ExifInterface.ORIENTATION_NORMAL));
        paths.add(photo("turned", 300, 200, ExifInterface.ORIENTATION_ROTATE_90));
        paths.add(photo("small", 200, 200, ExifInterface.ORIENTATION_NORMAL));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowActivity.class)
                .putExtra("STRING_PATH_IMAGES", paths).putExtra("STRING_TITLE_VIDEO", "");
        SlideShowActivity editor = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void photosBecomeSlidesTurnedShrunkAndBlurredWithThePercentReaching100() throws Exception {
        SlideShowActivity editor = openEditor();

        assertEquals(100, editor.progressDialog.progressBar.getProgress());
        assertEquals(3, editor.imageSlides.size());
        assertEquals(3, editor.blurBitmaps.size());
        Bitmap wide = editor.bitmaps.get(0), turned = editor.bitmaps.get(1);
        assertEquals(1080 + "x" + 540, wide.getWidth() + "x" + wide.getHeight());
        assertEquals(200 + "x" + 300, turned.getWidth() + "x" + turned.getHeight());
    }

    @Test
    public void theTimelineShowsTheThumbnailsAndADragSeeksPreviewMusicAndTime() throws Exception {
        SlideShowActivity editor = openEditor();
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        int thumb = editor.getResources().getDimensionPixelSize(R.dimen._40sdp);
        float total = 0;
        for (int i = 0; i < 3; i++) {
            total += editor.imageSlides.get(i).duration;
        }
        assertEquals(3, timeline.getListBitmap().size());
        assertEquals((int) (total * thumb), timeline.getBitmap().getWidth());

        // Pull the strip left by 50 frames' worth (28 frames a second): into the second slide.
        float dx = 50f * thumb / 28, x = timeline.getWidth() / 2f, y = timeline.getHeight() - thumb / 2f;
        long t = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        PreviewGLView preview = editor.glView;
        for (int i = 0; i < 100 && preview.render.currentTime == 0; i++) {
            Thread.sleep(20); // the seek runs on the preview's GL thread
        }

        long time = timeline.getProgress();
        assertEquals(50, time, 1);
        assertEquals(1, preview.render.currentIndex);
        assertEquals(time, preview.render.currentTime);
        assertEquals(time * 1000 / 28, preview.audioOffset, 1);
        assertEquals(String.format("%.2f", time / 28f), ((TextView) editor.findViewById(R.id.tv_current_time)).getText().toString());
    }
}
