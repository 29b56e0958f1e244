/*
 * Clips an ImageView's drawing to a rounded rectangle of radius 10 px covering the whole view. The
 * clip path is rebuilt on each draw from the current size, so a resize needs no extra step.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectCornerImageView extends ImageView {
    public Path clipPath;
    public float cornerRadius;
    public RectF rect;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 10.0f;
        clipPath = new Path();
    }

    /**
     * The path is reset before the shape is added, since added shapes would otherwise accumulate.
     * The clip must be set before super.onDraw so the image is drawn through it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        this.rect = rectF;
        this.clipPath.reset();
        this.clipPath.addRoundRect(rectF, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
    }
}
