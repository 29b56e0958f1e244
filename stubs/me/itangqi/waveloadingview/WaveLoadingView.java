// Stand-in for the WaveLoadingView widget: a circle filled from the bottom to the progress level.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's moving waves, the circle is filled flat and still, in blue from the bottom
 * up to the progress percent.
 */
public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private int progress;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        circle.rewind();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        paint.setColor(0xFFE3F2FD);
        canvas.drawPath(circle, paint);
        canvas.save();
        canvas.clipPath(circle);
        paint.setColor(0xFF2196F3);
        canvas.drawRect(cx - radius, cy + radius - 2 * radius * progress / 100f, cx + radius, cy + radius, paint);
        canvas.restore();
    }
}
