/*
 * Holds the stickers drawn over the preview, in a list whose order is both the drawing order and
 * the hit-test priority. On a press, a handle of the selected sticker takes the touch first;
 * otherwise the topmost sticker under the finger becomes selected, or nothing does. Moves then go
 * to that handle or drag the selected sticker, and the release fires the handle's release and tap.
 * The touch code and the drawing code share handlingSticker, currentIcon and the last pointer
 * position, and both place the handles on the selected sticker's current corners.
 */
package app.slideshow.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.slideshow.sticker.view.PanelIcon;
import app.sticker.StickerItem;
import app.sticker.StickerSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker panel over the preview: draws the stickers and subtitles, lets the user pick one and
 * drag it, and draws the selected one's border and handles (delete, zoom, edit).
 */
public class IconPanelView extends FrameLayout {
    /**
     * Later entries are drawn on top and also win hit tests, because the touch loop keeps the last
     * sticker that contains the point.
     */
    public final ArrayList<StickerItem> stickers = new ArrayList<>();
    /**
     * Null entries are skipped everywhere; each handle's position picks one corner pair out of
     * getVertices().
     */
    public List<PanelIcon> icons = new ArrayList<>();
    public StickerSelectionListener onStickerOperationListener;
    /**
     * Can be set through the setter to a sticker not in the list; onDraw then draws its stickers
     * but no border or handles.
     */
    public StickerItem handlingSticker;
    /**
     * The handle hit on the press; it stays set so later moves and the release go to it, and the
     * release resets it to null.
     */
    public PanelIcon currentIcon;
    public boolean showBorder;
    public boolean showIcons;
    public boolean bringToFront;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A 12 dp handle radius; at density 2 that is 24 px, and iconAt accepts touches up to 1.5
     * times that, 36 px.
     */
    private final float iconRadius;
    /**
     * The pointer position of the previous handled event, so each move drags by the distance since
     * that event.
     */
    private float lastX;
    private float lastY;

    public IconPanelView(Context context) {
        super(context);
        setWillNotDraw(false);
        iconRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xffffffff);
    }

    public void setIcons(List<PanelIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public void setBringToFrontCurrentSticker(boolean bringToFront) {
        this.bringToFront = bringToFront;
    }

    public void setHandlingSticker(StickerItem sticker) {
        handlingSticker = sticker;
    }

    public void setCurrentIcon(PanelIcon icon) {
        currentIcon = icon;
    }

    /** Puts a new sticker in the middle of the panel and selects it. */
    public void addSticker(StickerItem sticker) {
        // Adding a sticker that is already listed only selects it again and does not reposition
        // it.
        if (!stickers.contains(sticker)) {
            // Only a sticker that has never been placed, and only after layout, is centred; before
            // layout the width is 0 and the sticker keeps its identity matrix at the top left.
            if (sticker.matrix.isIdentity() && getWidth() > 0) {
                // On a 1080 px wide panel an 800 px sticker gets min(1, 540/800) = 0.675, while a
                // 300 px one gets min(1, 1.8) = 1, so stickers are shrunk to half the panel width
                // but never enlarged.
                float scale = Math.min(1f, getWidth() / 2f / sticker.getWidth());
                sticker.matrix.postScale(scale, scale);
                // With the 0.675 example the scaled width is 540, so the left edge lands at (1080
                // − 540) / 2 = 270.
                sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                        (getHeight() - sticker.getHeight() * scale) / 2);
            }
            stickers.add(sticker);
        }
        select(sticker);
    }

    public void removeSticker(StickerItem sticker) {
        stickers.remove(sticker);
        // Drops the selection without telling the listener; removeCurrentSticker is the path that
        // also clears the listener's selection.
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (handlingSticker != null) {
            removeSticker(handlingSticker);
            if (onStickerOperationListener != null) {
                onStickerOperationListener.clearSelection();
            }
        }
    }

    public void addItem(SubtitleSticker item) {
        addSticker(item);
    }

    /** Redraws a subtitle whose text, font or colour changed. */
    public void updateItem(SubtitleSticker item) {
        // The picture is rebuilt from the text and may change size; the matrix is kept, so the
        // sticker's position and scale apply to the new picture.
        item.refresh();
        invalidate();
    }

    /** Scales the selected sticker about its centre so that its bottom right corner follows the pointer. */
    public void zoomCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        float[] center = handlingSticker.getCenterPoint();
        float[] corners = handlingSticker.getVertices();
        // Indices 6 and 7 are the bottom right corner. If that corner is 100 px from the centre
        // and the pointer is 150 px away, the sticker is scaled by 1.5, which puts the corner
        // under the pointer.
        float from = (float) Math.hypot(corners[6] - center[0], corners[7] - center[1]);
        float to = (float) Math.hypot(event.getX() - center[0], event.getY() - center[1]);
        // A zero distance would divide by zero or collapse the sticker to nothing, so no scaling
        // happens then.
        if (from > 0 && to > 0) {
            handlingSticker.matrix.postScale(to / from, to / from, center[0], center[1]);
            invalidate();
        }
    }

    private void select(StickerItem sticker) {
        handlingSticker = sticker;
        // Moving the sticker to the end of the list draws it on top and makes it win later hit
        // tests.
        if (sticker != null && bringToFront) {
            stickers.remove(sticker);
            stickers.add(sticker);
        }
        if (onStickerOperationListener != null) {
            if (sticker != null) {
                onStickerOperationListener.onStickerSelected(sticker);
            } else {
                onStickerOperationListener.clearSelection();
            }
        }
        invalidate();
    }

    private PanelIcon iconAt(float x, float y) {
        if (handlingSticker == null || !showIcons) {
            return null;
        }
        // The sticker may have moved or scaled since the last draw, so the handle positions are
        // worked out again before testing.
        placeIcons();
        for (PanelIcon icon : icons) {
            if (icon != null && Math.hypot(x - icon.x, y - icon.y) <= iconRadius * 1.5) {
                return icon;
            }
        }
        return null;
    }

    /** Puts each handle on its corner of the selected sticker. */
    private void placeIcons() {
        float[] v = handlingSticker.getVertices();
        for (PanelIcon icon : icons) {
            if (icon != null) {
                // Position 3 reads v[6] and v[7], the bottom right corner.
                icon.x = v[icon.position * 2];
                icon.y = v[icon.position * 2 + 1];
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only the first pointer's down, move and up are handled here; other actions go to the
        // superclass.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = iconAt(x, y);
                if (currentIcon != null) {
                    if (currentIcon.iconEvent != null) {
                        currentIcon.iconEvent.onStickerPressed(this, event);
                    }
                } else {
                    StickerItem touched = null;
                    // A later match overwrites an earlier one, so the topmost sticker under the
                    // finger is chosen.
                    for (StickerItem sticker : stickers) {
                        if (sticker.contains(x, y)) {
                            touched = sticker;
                        }
                    }
                    // A press on empty space passes null, which clears the selection and tells the
                    // listener.
                    select(touched);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    if (currentIcon.iconEvent != null) {
                        currentIcon.iconEvent.onStickerPressed(this, event);
                    }
                } else if (handlingSticker != null) {
                    // The press sets lastX and lastY, so the first move is measured from the press
                    // point.
                    handlingSticker.matrix.postTranslate(x - lastX, y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the handle first gets the release and then the tap, and only a press
                // that began on that handle gets either.
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    PanelIcon icon = currentIcon;
                    icon.iconEvent.onStickerReleased(this, event);
                    icon.iconEvent.onStickerTapped(this, event);
                }
                currentIcon = null;
                break;
            default:
                // Returning here skips updating the last position and redrawing.
                return super.onTouchEvent(event);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        // A selected sticker that has since been removed from the list gets no border or handles.
        if (handlingSticker == null || !stickers.contains(handlingSticker)) {
            return;
        }
        float[] v = handlingSticker.getVertices();
        if (showBorder) {
            // The vertices are in the order top left, top right, bottom left, bottom right, so the
            // lines go 0, 1, 3, 2 and back to 0 to trace the outline.
            canvas.drawLine(v[0], v[1], v[2], v[3], borderPaint);
            canvas.drawLine(v[2], v[3], v[6], v[7], borderPaint);
            canvas.drawLine(v[6], v[7], v[4], v[5], borderPaint);
            canvas.drawLine(v[4], v[5], v[0], v[1], borderPaint);
        }
        if (showIcons) {
            placeIcons();
            for (PanelIcon icon : icons) {
                if (icon == null) {
                    continue;
                }
                // Each handle is a square two radii wide, centred on its corner.
                icon.drawable.setBounds((int) (icon.x - iconRadius), (int) (icon.y - iconRadius),
                        (int) (icon.x + iconRadius), (int) (icon.y + iconRadius));
                icon.drawable.draw(canvas);
            }
        }
    }
}
