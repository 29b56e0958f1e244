/*
 * Holds the frame gains of a MediaDecoder and derives frames per second from its sample rate and
 * samples per frame. The conversion methods need setSoundFile to have been called first. onDraw
 * stretches or squeezes the gains to fill the view's width.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.soundfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.media.format.MediaDecoder;

/**
 * Draws the frame gains of a decoded sound and converts between time and frames; one pixel of the
 * time scale is one frame of the sound.
 */
public class WaveformView extends View {
    private final Paint paint = new Paint();
    private MediaDecoder soundFile;
    private int[] gains;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4FC3F7);
    }

    public void setSoundFile(MediaDecoder soundFile) {
        this.soundFile = soundFile;
        gains = soundFile.getFrameGains();
        invalidate();
    }

    private double framesPerSecond() {
        return soundFile.getSampleRate() / (double) soundFile.getSamplesPerFrame();
    }

    public int millisecsToPixels(int millis) {
        // Rounds to the nearest frame. At 44100 Hz with 1024 samples per frame, about 43.07 frames
        // pass per second, so 1000 ms gives 43.
        return (int) (millis * framesPerSecond() / 1000 + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / framesPerSecond();
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gains == null || gains.length == 0) return;
        int w = getWidth(), mid = getHeight() / 2;
        for (int x = 0; x < w; x++) {
            // Each column samples gain index x*length/width and scales a 0..255 gain to half the
            // height. For example, gain 255 on height 200 draws 100 pixels above and below the
            // middle.
            int half = gains[(int) ((long) x * gains.length / w)] * mid / 255;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
