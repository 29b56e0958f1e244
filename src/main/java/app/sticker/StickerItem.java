package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One sticker on the sticker panel: its id, its picture and where the picture sits on the panel
 * (a matrix over the picture's own bounds).
 */
public class StickerItem {
    public String stickerId;
    public String text;
    public Drawable drawable;
    public final Matrix matrix = new Matrix();

    public StickerItem(Drawable drawable, String stickerId) {
        this.drawable = drawable;
        this.stickerId = stickerId;
    }

    public int getWidth() {
        return Math.max(drawable.getIntrinsicWidth(), 1);
    }

    public int getHeight() {
        return Math.max(drawable.getIntrinsicHeight(), 1);
    }

    /** Corners on the panel in pixels: left, top, right, top, left, bottom, right, bottom. */
    public float[] getVertices() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public float[] getCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    /** The picture at its own size. */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
