/*
 * Draws a grey full ring, a green arc for progress and the percent text in the centre; setProgress
 * stores the value and redraws.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills with the download's percent, the number in its middle. */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width, and the ring is inset by that much. For example,
        // width 200 gives stroke 20 and an oval spanning 20 to 180.
        float stroke = getWidth() / 10f;
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(0xFF4CAF50);
        // The arc starts at -90 degrees, the top, and sweeps 3.6 degrees per percent, so 25 sweeps
        // 90 degrees clockwise. The stored value is used as given.
        canvas.drawArc(ring, -90, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF212121);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved down by a third of the text size so the digits sit near the
        // vertical centre.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
