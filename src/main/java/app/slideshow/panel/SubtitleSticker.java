package app.slideshow.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sticker.StickerItem;

/**
 * A subtitle on the sticker panel: its text drawn with paint (font and colour) by view, into a
 * picture the size of the text.
 */
public final class SubtitleSticker extends StickerItem {
    public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public final TextView view;
    public final String id;

    public SubtitleSticker(Context context, String id) {
        super(null, id);
        this.id = id;
        view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextSize(28);
        paint.setColor(0xffffffff);
    }

    /** Lays the text out again with the paint's font and colour and remakes the picture. */
    public void refresh() {
        view.setText(text);
        view.setTypeface(paint.getTypeface());
        view.setTextColor(paint.getColor());
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, Math.max(view.getMeasuredWidth(), 1), Math.max(view.getMeasuredHeight(), 1));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        drawable = new BitmapDrawable(view.getResources(), bitmap);
    }
}
