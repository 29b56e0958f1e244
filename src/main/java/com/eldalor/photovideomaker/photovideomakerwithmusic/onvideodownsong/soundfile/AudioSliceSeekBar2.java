/*
 * Keeps left and right within 0..maxValue, with left never above right. valueToX maps these values
 * to x across the width, leaving one thumb radius at each side. A touch is converted to a value;
 * the thumb nearer to it on ACTION_DOWN is the one dragged until the next down. Each change calls
 * the listener with both values and redraws. progressX is a pixel position the caller sets, drawn
 * only when progressHidden is false.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.soundfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that choose a slice of 0..maxValue (milliseconds) and a marker at
 * progressX for the playback position; drags are ignored while the slice is blocked.
 */
public class AudioSliceSeekBar2 extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public boolean progressHidden = true;
    public int progressX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    private int maxValue = 100, left, right = 100;
    private boolean blocked, draggingLeft;

    public AudioSliceSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int radius() {
        return getHeight() / 4;
    }

    public int valueToX(int value) {
        // With width 440 and height 80 the radius is 20, so value 50 of 100 maps to 20 +
        // 50*400/100 = 220. The long cast keeps value times width from overflowing int, and max(1,
        // …) avoids dividing by zero.
        return radius() + (int) ((long) value * (getWidth() - 2 * radius()) / Math.max(1, maxValue));
    }

    private int xToValue(float x) {
        // The inverse of valueToX, clamped to 0..maxValue so touches beyond the track pin to an
        // end. With the sizes above, x = 10 gives a negative value, which becomes 0.
        long value = (long) ((x - radius()) * maxValue / Math.max(1, getWidth() - 2 * radius()));
        return (int) Math.max(0, Math.min(maxValue, value));
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setLeftProgress(int value) {
        // Left is clamped to 0..right. To move both thumbs past each other, set the right one
        // first.
        left = Math.max(0, Math.min(value, right));
        changed();
    }

    public void setRightProgress(int value) {
        right = Math.min(maxValue, Math.max(value, left));
        changed();
    }

    public int getLeftProgress() {
        return left;
    }

    public int getRightProgress() {
        return right;
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    private void changed() {
        if (listener != null) listener.SeekBarValueChanged(left, right);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while blocked declines the gesture, so no later events of that gesture
        // arrive.
        if (blocked) return false;
        int value = xToValue(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ties go to the right thumb. When both thumbs sit on one value, a press picks right,
            // which can only move up from there.
            draggingLeft = Math.abs(value - left) < Math.abs(value - right);
        }
        if (draggingLeft) setLeftProgress(value);
        else setRightProgress(value);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int y = getHeight() / 2, r = radius();
        paint.setStrokeWidth(r / 2f);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        paint.setColor(0xFFFF9800);
        canvas.drawLine(valueToX(left), y, valueToX(right), y, paint);
        canvas.drawCircle(valueToX(left), y, r, paint);
        canvas.drawCircle(valueToX(right), y, r, paint);
        if (!progressHidden) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawLine(progressX, 0, progressX, getHeight(), paint);
        }
    }
}
