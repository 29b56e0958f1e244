/*
 * Draws a text view on a filled circle of one color. onMeasure makes the view square using its
 * larger measured side. Each draw paints an oval ShapeDrawable in the stored color and sets it as
 * the background, and the square bounds make that oval a circle. setBackgroundColor only stores
 * the color and asks for a redraw; the color starts as white from resources.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

public final class CircularColor extends TextView {
    public int backgroundColor;
    public OvalShape ovalShape;
    public ShapeDrawable shapeDrawable;

    /**
     * Only the attribute-set constructor exists, which is the one layout inflation calls.
     */
    public CircularColor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.backgroundColor = context.getResources().getColor(R.color.colorWhite);
        this.shapeDrawable = new ShapeDrawable();
        this.ovalShape = new OvalShape();
    }

    @Override
    public void draw(Canvas canvas) {
        this.shapeDrawable.setShape(this.ovalShape);
        Paint paint = this.shapeDrawable.getPaint();
        paint.setColor(this.backgroundColor);
        // The oval takes the current color before the view, background first, is drawn, so a new
        // color shows on this draw.
        setBackground(this.shapeDrawable);
        super.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the larger side, so 60 wide by 30 tall becomes 60 by 60 and the oval background is
        // a circle rather than an ellipse.
        int max = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(max, max);
    }

    /**
     * Overrides View's version so the oval is never replaced by a plain color background; the next
     * draw applies the stored color.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }
}
