/*
 * Draws a horizontal range bar with two draggable thumb bitmaps that pick a start and end time
 * within a ClipInfo's duration. onMeasure loads and scales the thumb images and places the thumbs
 * at both ends. setAudio then maps the clip's stored start and end times to pixel positions, so it
 * must run after the view has been measured and has a width. onTouchEvent hit-tests a press
 * against each thumb, moves the grabbed thumb by the finger's travel, and keeps the thumbs apart
 * and inside the view. It then converts the positions back to times and writes them into two text
 * views of the AudioEditFragment set as listener, while onDraw paints the track and both thumbs
 * from the shared position fields.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.model.ClipInfo;
import app.slideshow.clip.AudioEditFragment;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CustomRangeSeekBar extends View {
    /**
     * Clip whose duration scales every pixel-to-time conversion; it is set through setAudio and
     * must be present before any drag, since ACTION_MOVE reads its duration.
     */
    public ClipInfo audio;
    /**
     * Thumb images stay null until the first onMeasure, which loads them and rescales them to the
     * measured height.
     */
    public Bitmap bitmapLeft;
    public Bitmap bitmapRight;
    public SeekListener listener;
    public Paint paint;
    /**
     * Top-left corner of the right thumb bitmap in view pixels; like leftThumbPos it is created
     * once in onMeasure with a y of 0.
     */
    public Point rightThumbPos;
    /**
     * End of the selected range in the clip's duration units, derived from the right edge of the
     * right thumb.
     */
    public long timeEnd;
    /**
     * Start of the range, derived from the left edge of the left thumb.
     */
    public long timeStart;
    /**
     * Set on ACTION_DOWN when the press lands inside the left thumb and cleared on ACTION_UP; only
     * a set flag lets ACTION_MOVE move that thumb.
     */
    public boolean touchLeft;
    public boolean touchRight;
    /**
     * X of the last drag anchor. Each move adds the finger's offset from it to the grabbed thumb,
     * then moves the anchor to the finger unless the thumb was clamped.
     */
    public float touchX;
    public float touchY;
    public Point leftThumbPos;

    /**
     * Serves inflation only, because a null context or attribute set throws. The paint set up here
     * fills the track and is also passed when drawing the thumbs.
     */
    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (attrs == null) {
            Intrinsics.checkNotNullParameter(null, "attrs");
            throw null;
        }
        paint.setColor(Color.parseColor("#3051b0"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Maps the start and end times to thumb x positions as their fraction of the duration times
     * the current width. The right thumb is shifted left by its own width so that its right edge
     * marks the end. Example with width 1000, duration 60000, start 15000, end 45000 and a 40 px
     * right thumb: left x = 0.25 × 1000 = 250, right x = 750 − 40 = 710. Both points and the right
     * bitmap must already exist from onMeasure. A zero duration makes the quotients NaN or
     * infinite, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    private final void setUpAudioData(ClipInfo audio) {
        long left = this.timeStart = audio.startTime;
        int width = getWidth();
        this.timeEnd = audio.endTime;
        Point point = this.leftThumbPos;
        if (point == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        double d = left;
        double d2 = (double) audio.duration;
        double d3 = (double) getWidth();
        point.x = (int) ((d / d2) * d3);
        Point point2 = this.rightThumbPos;
        if (point2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        double d4 = (double) audio.endTime;
        double d5 = (double) audio.duration;
        double d6 = (double) getWidth();
        int i4 = (int) ((d4 / d5) * d6);
        Bitmap bitmap = this.bitmapRight;
        if (bitmap == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        point2.x = i4 - bitmap.getWidth();
        // Redraws so the new positions appear.
        invalidate();
    }

    public final ClipInfo getAudio() {
        return this.audio;
    }

    public final Bitmap getBitmapLeft() {
        return this.bitmapLeft;
    }

    public final Bitmap getBitmapRight() {
        return this.bitmapRight;
    }

    /**
     * Throws if setListener was never called; ACTION_MOVE does the same when it reads the field.
     */
    public final SeekListener getListener() {
        SeekListener seekListener = this.listener;
        if (seekListener != null) {
            return seekListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("listener");
        throw null;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final long getTimeEnd() {
        return this.timeEnd;
    }

    public final long getTimeStart() {
        return this.timeStart;
    }

    public final boolean getTouchLeft() {
        return this.touchLeft;
    }

    public final boolean getTouchRight() {
        return this.touchRight;
    }

    public final float getTouchX() {
        return this.touchX;
    }

    public final float getTouchY() {
        return this.touchY;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track spans the full width and is inset at top and bottom by the _6sdp dimension.
        // The thumbs, scaled to the measured height, therefore overhang it vertically.
        RectF rectF = new RectF(new Rect(0, getResources().getDimensionPixelSize(R.dimen._6sdp), getWidth(), getHeight() - getResources().getDimensionPixelSize(R.dimen._6sdp)));
        if (canvas != null) {
            // Corner radius is 10 px in both directions.
            canvas.drawRoundRect(rectF, 10.0f, 10.0f, this.paint);
            Point point = this.leftThumbPos;
            if (point == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            int i = point.x;
            Point point2 = this.rightThumbPos;
            if (point2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            float f = (float) i;
            // Thumbs are drawn after the track so they sit on top of it; each is placed by its
            // top-left corner.
            canvas.drawBitmap(this.bitmapLeft, f, (float) point.y, this.paint);
            Bitmap bitmap = this.bitmapRight;
            Point point3 = this.rightThumbPos;
            if (point3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            float f2 = (float) point3.x;
            canvas.drawBitmap(bitmap, f2, (float) point3.y, this.paint);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come straight from the measure specs, whatever their mode. The height sets the
        // thumb size and the width sets the right thumb's starting position.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        // Assets are loaded only while both bitmaps are null, so later passes keep the existing
        // bitmaps, and bitmaps supplied through the setters are kept too. A failed open leaves the
        // bitmap null, and the following not-null check then throws.
        if (this.bitmapLeft == null && this.bitmapRight == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Bitmap bitmap;
            try (InputStream in = context.getAssets().open("components/ic_thumb_left.png")) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
            Intrinsics.checkNotNullExpressionValue(bitmap, "BitmapFactory.decodeStream(inputStream)");
            this.bitmapLeft = bitmap;
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            Bitmap bitmapRightDecoded;
            try (InputStream in = context2.getAssets().open("components/ic_thumb_right.png")) {
                bitmapRightDecoded = BitmapFactory.decodeStream(in);
            } catch (IOException e2) {
                e2.printStackTrace();
                bitmapRightDecoded = null;
            }
            Intrinsics.checkNotNullExpressionValue(bitmapRightDecoded, "BitmapFactory.decodeStream(inputStream)");
            this.bitmapRight = bitmapRightDecoded;
            Bitmap bitmap2 = this.bitmapLeft;
            if (bitmap2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Scales each thumb to the measured height while keeping its aspect ratio: a 20×60
            // image at a height of 120 gives a factor of 2 and a 40×120 bitmap.
            float height = ((float) size2) / ((float) bitmap2.getHeight());
            Bitmap bitmap3 = this.bitmapLeft;
            if (bitmap3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            this.bitmapLeft = Bitmap.createScaledBitmap(bitmap2, (int) (height * ((float) bitmap3.getWidth())), size2, false);
            Bitmap bitmap4 = this.bitmapRight;
            if (bitmap4 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            float height2 = ((float) size2) / ((float) bitmap4.getHeight());
            Bitmap bitmap5 = this.bitmapRight;
            if (bitmap5 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            this.bitmapRight = Bitmap.createScaledBitmap(bitmap4, (int) (height2 * ((float) bitmap5.getWidth())), size2, false);
        }
        // Positions are created once, with the left thumb at x 0 and the right thumb flush with
        // the right edge; later measures keep the dragged positions.
        if (this.leftThumbPos == null && this.rightThumbPos == null) {
            this.leftThumbPos = new Point(0, 0);
            Bitmap bitmap6 = this.bitmapRight;
            if (bitmap6 != null) {
                this.rightThumbPos = new Point(size - bitmap6.getWidth(), 0);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * Returns true for presses and moves so the view keeps receiving the gesture, while a release
     * clears both grab flags and returns false. Every move, even one with no thumb grabbed,
     * redraws and rewrites the time labels.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Other actions go to the superclass.
        if (motionEvent == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The press point becomes the first drag anchor.
            this.touchX = motionEvent.getX();
            this.touchY = motionEvent.getY();
            // Pressed inside the left thumb?
            Point point = this.leftThumbPos;
            if (point == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            int i2 = point.x;
            Bitmap bitmap = this.bitmapLeft;
            if (bitmap == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The comparisons are strict, so a press exactly on a thumb's border misses it.
            if (motionEvent.getX() > ((float) point.x)
                    && motionEvent.getX() < ((float) (bitmap.getWidth() + i2))
                    && motionEvent.getY() > ((float) point.y)
                    && motionEvent.getY() < ((float) (bitmap.getHeight() + point.y))) {
                this.touchLeft = true;
            }
            // Pressed inside the right thumb?
            Point point2 = this.rightThumbPos;
            if (point2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (motionEvent.getX() > ((float) point2.x)) {
                int i3 = point2.x;
                Bitmap bitmap2 = this.bitmapRight;
                if (bitmap2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (motionEvent.getX() < ((float) (bitmap2.getWidth() + i3))
                        && motionEvent.getY() > ((float) point2.y)
                        && motionEvent.getY() < ((float) (bitmap2.getHeight() + point2.y))) {
                    this.touchRight = true;
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.touchLeft = false;
            this.touchRight = false;
            return false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.touchLeft) {
                Point point11 = this.leftThumbPos;
                if (point11 != null) {
                    int i7 = point11.x;
                    // Moves the left thumb by the finger's travel since the anchor; for example,
                    // an anchor at 100 and a finger at 130 move it 30 px right.
                    point11.x = i7 + ((int) (motionEvent.getX() - this.touchX));
                    Point point12 = this.leftThumbPos;
                    if (point12 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (point12.x + this.bitmapLeft.getWidth() >= this.rightThumbPos.x) {
                        Point point13 = this.leftThumbPos;
                        if (point13 != null) {
                            Point point14 = this.rightThumbPos;
                            if (point14 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            point13.x = point14.x - this.bitmapLeft.getWidth() - 1;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Point point15 = this.leftThumbPos;
                        if (point15 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else if (point15.x <= 0) {
                            point15.x = 0;
                        } else {
                            this.touchX = motionEvent.getX();
                        }
                    }
                    Point point16 = this.leftThumbPos;
                    if (point16 != null) {
                        // Start time is the left edge's fraction of the width times the duration:
                        // x 250 of 1000 with duration 60000 gives 15000.
                        float f = ((float) point16.x) / ((float) getWidth());
                        ClipInfo clipInfo = this.audio;
                        if (clipInfo != null) {
                            this.timeStart = (long) (f * ((float) clipInfo.duration));
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            if (this.touchRight) {
                Point point17 = this.rightThumbPos;
                if (point17 != null) {
                    int i9 = point17.x;
                    point17.x = i9 + ((int) (motionEvent.getX() - this.touchX));
                    Point point18 = this.leftThumbPos;
                    if (point18 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (point18.x + this.bitmapLeft.getWidth() >= this.rightThumbPos.x) {
                        Point point19 = this.rightThumbPos;
                        if (point19 != null) {
                            Point point20 = this.leftThumbPos;
                            if (point20 != null) {
                                point19.x = point20.x + this.bitmapLeft.getWidth() + 1;
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Point point21 = this.rightThumbPos;
                        if (point21 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else if (point21.x + this.bitmapRight.getWidth() >= getWidth()) {
                            Point point22 = this.rightThumbPos;
                            if (point22 != null) {
                                point22.x = getWidth() - this.bitmapRight.getWidth();
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            this.touchX = motionEvent.getX();
                        }
                    }
                    Point point23 = this.rightThumbPos;
                    if (point23 != null) {
                        float f2 = (float) point23.x;
                        Bitmap bitmap4 = this.bitmapRight;
                        if (bitmap4 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // End time uses the right thumb's right edge, mirroring setUpAudioData:
                        // (710 + 40) / 1000 × 60000 gives 45000.
                        float width = (f2 + ((float) bitmap4.getWidth())) / ((float) getWidth());
                        ClipInfo clipInfo2 = this.audio;
                        if (clipInfo2 != null) {
                            this.timeEnd = (long) (width * ((float) clipInfo2.duration));
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            Point point24 = this.leftThumbPos;
            if (point24 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            int i10 = point24.x;
            Point point25 = this.rightThumbPos;
            if (point25 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            int i11 = point25.x;
            // Redraws with the new positions before reporting the times.
            invalidate();
            SeekListener seekListener = this.listener;
            if (seekListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
            long timeStart2 = this.timeStart;
            long timeEnd2 = this.timeEnd;
            // The listener is cast to AudioEditFragment, so any other SeekListener implementation
            // fails here with a ClassCastException. The fragment's start and total time labels
            // receive the formatted times.
            AudioEditFragment listener2 = (AudioEditFragment) seekListener;
            TextView tvStartTime = (TextViewNormal) listener2.findView(R.id.tv_start_time);
            Intrinsics.checkNotNullExpressionValue(tvStartTime, "tv_start_time");
            tvStartTime.setText(AudioEditFragment.formatTime(timeStart2));
            TextView tvTotalTime = (TextViewNormal) listener2.findView(R.id.tv_total_time);
            Intrinsics.checkNotNullExpressionValue(tvTotalTime, "tv_total_time");
            tvTotalTime.setText(AudioEditFragment.formatTime(timeEnd2));
            // The fragment's formatter must be initialised, or this throws.
            SimpleDateFormat simpleDateFormat = listener2.timeFormat;
            if (simpleDateFormat == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sdf");
                throw null;
            }
            simpleDateFormat.format(new Date(timeStart2));
        } else {
            return super.onTouchEvent(motionEvent);
        }
        return true;
    }

    /**
     * Stores the clip and places the thumbs from its times. A null clip throws, and the view must
     * already be measured and have a width.
     */
    public final void setAudio(ClipInfo audioData) {
        this.audio = audioData;
        if (audioData != null) {
            setUpAudioData(audioData);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void setBitmapLeft(Bitmap bitmap) {
        this.bitmapLeft = bitmap;
    }

    public final void setBitmapRight(Bitmap bitmap) {
        this.bitmapRight = bitmap;
    }

    /**
     * Rejects null; the listener set here receives every drag update.
     */
    public final void setListener(SeekListener seekListener) {
        if (seekListener != null) {
            this.listener = seekListener;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    /**
     * Rejects null; the new paint is used for both the track and the thumbs.
     */
    public final void setPaint(Paint paint2) {
        if (paint2 != null) {
            this.paint = paint2;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setTimeEnd(long j) {
        this.timeEnd = j;
    }

    public final void setTimeStart(long j) {
        this.timeStart = j;
    }

    public final void setTouchLeft(boolean z) {
        this.touchLeft = z;
    }

    public final void setTouchRight(boolean z) {
        this.touchRight = z;
    }

    public final void setTouchX(float f) {
        this.touchX = f;
    }

    public final void setTouchY(float f) {
        this.touchY = f;
    }

    /**
     * Declares no methods; the seek bar reaches the fragment through a cast instead.
     */
    public interface SeekListener {
    }
}
