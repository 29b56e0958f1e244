// Stand-in for the AnimatedCircleLoadingView widget: draws a progress arc that turns green on success, red on failure.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a grey ring once startDeterminate has run, then a clockwise arc from the top for
 * setPercent's value, blue until stopOk or stopFailure turns it green or red; unlike the library's
 * animated view, nothing moves, and stopOk or stopFailure call onAnimationEnd at once, before they
 * return.
 */
public class AnimatedCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private AnimationListener listener;
    private boolean started;
    private int percent;
    private int doneColor;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void startDeterminate() {
        started = true;
        percent = 0;
        doneColor = 0;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void stopOk() {
        finish(0xFF4CAF50, true);
    }

    public void stopFailure() {
        finish(0xFFF44336, false);
    }

    private void finish(int color, boolean success) {
        percent = 100;
        doneColor = color;
        invalidate();
        if (listener != null) {
            listener.onAnimationEnd(success);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 20f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        if (!started || radius <= 0) {
            return;
        }
        bounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(bounds, paint);
        paint.setColor(doneColor != 0 ? doneColor : 0xFF2196F3);
        canvas.drawArc(bounds, -90f, 360f * percent / 100f, false, paint);
    }

    public interface AnimationListener {
        void onAnimationEnd(boolean success);
    }
}
