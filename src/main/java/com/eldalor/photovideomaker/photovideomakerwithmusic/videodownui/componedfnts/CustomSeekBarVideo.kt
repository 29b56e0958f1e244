/*
 * Draws a horizontal timeline: a strip of slide thumbnails slides under a fixed playhead line.
 * Depending on viewType, it also draws an audio bar, subtitle boxes or sticker boxes, each with
 * left and right trim thumbs. A drag changes barX plus moveOffsetX. Each onDraw turns that into
 * offsetX, reads the time under the playhead and pushes it into the SlideShowActivity listener: GL
 * frame seek, music time, time text, seek bar and overlay refresh. A tap on ACTION_UP selects an
 * item or opens the audio editor, and dragging a trim thumb rewrites the selected item's times and
 * box. onMeasure, listBitmap, listBitmapObj and seekBarCustomListener must all be ready before the
 * first draw, because onDraw dereferences them with !!.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import app.model.ClipInfo
import app.model.TimelineState
import app.model.TrackState
import app.render.task.PlayheadSeekTask
import app.slideshow.clip.AudioEditFragment
import app.slideshow.listener.ClickComponentListener
import app.slideshow.listener.SeekBarCustomListener
import app.util.TypefaceCache

import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity

import java.io.IOException

/**
 * Uses two x spaces. Screen x is what MotionEvent and the playhead (progressX) use. Strip x is
 * measured from the strip's left edge, and box and pointLeft/pointRight x values are stored in it.
 * Adding offsetX turns strip x into screen x. All y values are plain view coordinates.
 */
class CustomSeekBarVideo(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * onDraw and the ACTION_UP tap handlers cast this to SlideShowActivity with !!, so it must be
     * that activity and must be set before the view first draws.
     */
    var seekBarCustomListener: SeekBarCustomListener? = null
    /**
     * The strip's displacement from barX that is not yet committed. A drag or setProgress sets it,
     * and ACTION_DOWN folds it into barX.
     */
    private var moveOffsetX = 0.0f
    private var moveOffsetY = 0.0f
    /**
     * Set on ACTION_DOWN when the press lands inside the matching thumb bitmap and cleared on
     * ACTION_UP. While either is set, ACTION_MOVE edits that thumb instead of dragging the strip.
     */
    var touchLeft = false
    var touchRight = false
    /**
     * Screen x of the strip's left edge, which is time 0. It is recomputed only in onDraw as barX
     * + moveOffsetX, so touch code between draws sees the value from the last frame.
     */
    private var offsetX = 0.0f
    private var viewHeight = 0.0f
    /**
     * 1 shows the audio bar, 2 the subtitle boxes and 3 the sticker boxes. Any other value draws
     * only the strip and the playhead.
     */
    var viewType: Int = 0
        set(type) {
            field = type
            invalidate()
        }
    private var viewWidth = 0.0f
    /**
     * The thumbnail strip built by drawThumbStrip. Its width marks the right limit for dragging
     * and trimming.
     */
    var bitmap: Bitmap? = null
    private var audioBarBitmap: Bitmap? = null
    /**
     * Where the current gesture began. Drag offsets and the under-10-pixel tap test are both
     * measured from it.
     */
    private var touchDownX = 0.0f
    private var touchDownY = 0.0f
    /**
     * The committed screen x of the strip's left edge. ACTION_UP sets it to offsetX, and
     * ACTION_DOWN adds the pending moveOffsetX.
     */
    private var barX = 0.0f
    /**
     * True between ACTION_DOWN and ACTION_UP. onDraw queues a GL frame seek only while it is set.
     */
    private var touchActive = false
    /**
     * Lets the playhead placement and thumb scaling in onMeasure run only on the first measure
     * pass.
     */
    private var measured = false
    var onClickComponentListener: ClickComponentListener? = null
    private var touchEnabled = true
    var listSubtitle: ArrayList<TrackState> = ArrayList()
    var listSticker: ArrayList<TimelineState> = ArrayList()
    /**
     * The side length of each square slide thumbnail and the strip's height. The strip is duration
     * * thumbSize pixels wide.
     */
    private val thumbSize: Int = resources.getDimensionPixelSize(R.dimen._40sdp)
    /**
     * onMeasure scales both trim thumbs to this height, keeping their aspect ratio.
     */
    private val iconSize: Int = resources.getDimensionPixelSize(R.dimen._22sdp)
    /**
     * Stores immutable ARGB_8888 copies of the given bitmaps. A bitmap whose copy throws is
     * skipped, so the stored list can be shorter than the one passed in.
     */
    var listBitmap: ArrayList<Bitmap> = ArrayList()
        set(arrayList) {
            val newBitmaps = ArrayList<Bitmap>()
            for (bm in arrayList) {
                try {
                    newBitmaps.add(bm.copy(Bitmap.Config.ARGB_8888, false))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            field = newBitmaps
        }
    /**
     * Stores copies of the slide objects and rebuilds the strip at once from them and listBitmap.
     * listBitmap must therefore be assigned first, and with no more entries than this list,
     * because drawThumbStrip reads list[i] for every bitmap index.
     */
    var listBitmapObj: ArrayList<ImageSlideObj> = ArrayList()
        set(objList) {
            val newObjs = ArrayList<ImageSlideObj>()
            for (obj in objList) {
                newObjs.add(obj.copy())
            }
            field = newObjs
            drawThumbStrip(newObjs)
            invalidate()
        }
    /**
     * Finds the first subtitle whose settings.stickerId equals the new id and stores its position
     * in subtitleIndex. A match moves the playhead just inside the item's start and puts the
     * thumbs on its box.
     */
    var chooseSubtitleId: String = ""
        set(str) {
            var i: Int
            field = str
            val it = listSubtitle.iterator()
            i = 0
            while (true) {
                if (!it.hasNext()) {
                    i = -1
                    break
                }
                if (it.next().settings.stickerId == field) {
                    break
                }
                i++
            }
            subtitleIndex = i
            if (subtitleIndex != -1) {
                val trackState = listSubtitle[subtitleIndex]
                setProgress(trackState.startTime + 1L)
                pointLeft.x = trackState.box.left
                pointLeft.y = trackState.box.top
                // The left thumb starts at box.left and the right one ends at box.right. An id
                // that matches nothing, including "", leaves subtitleIndex -1, so no thumbs are
                // drawn.
                pointRight.x = trackState.box.right - thumbRightBitmap!!.width
                pointRight.y = trackState.box.top
            }
            invalidate()
        }
    /**
     * Finds the first sticker whose sticker.stickerId equals the new id and stores its position in
     * stickerIndex, which onDraw and the trim drags use.
     */
    var chooseStickerId: String = ""
        set(str) {
            var i: Int
            field = str
            val it = listSticker.iterator()
            i = 0
            while (true) {
                if (!it.hasNext()) {
                    i = -1
                    break
                }
                if (it.next().sticker.stickerId == field) {
                    break
                }
                i++
            }
            stickerIndex = i
            if (stickerIndex != -1) {
                val timelineState = listSticker[stickerIndex]
                // Same as chooseSubtitleId, using the sticker's box.
                setProgress(timelineState.startTime + 1L)
                pointLeft.x = timelineState.box.left
                pointLeft.y = timelineState.box.top
                pointRight.x = timelineState.box.right - thumbRightBitmap!!.width
                pointRight.y = timelineState.box.top
            }
            invalidate()
        }
    /**
     * paint draws the strip and the playhead, paintSub the item and audio boxes, and paintName the
     * audio title.
     */
    var paint = Paint()
    var paintSub = Paint()
    var paintName = Paint()
    /**
     * Screen x of the playhead, set once in onMeasure to a quarter of the view width and never
     * changed afterwards.
     */
    private var progressX: Float? = 0.0f
    /**
     * Trim thumb positions: x in strip coordinates, y in view coordinates. pointRight.x is the
     * right thumb's left edge.
     */
    var pointLeft = Point()
    var pointRight = Point()
    /**
     * Position of the selected item in its list, or -1 when none is selected. Thumbs are drawn,
     * and trim drags write back, only when it is not -1.
     */
    private var subtitleIndex = -1
    private var stickerIndex = -1
    private var audioName: String? = ""
    private var thumbLeftBitmap: Bitmap? = null
    private var thumbRightBitmap: Bitmap? = null

    /**
     * Builds the paints, loads the title typeface through the shared cache, and decodes both trim
     * thumb images from assets. If an asset cannot be opened, the IOException is printed and the
     * !! after it throws, so the view cannot be built without both images.
     */
    init {
        paint.color = Color.parseColor("#00C6FF")
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE
        paintSub.color = Color.parseColor("#004c62")
        paintSub.isAntiAlias = true
        paintSub.style = Paint.Style.FILL_AND_STROKE
        paintName.color = Color.parseColor("#00C6FF")
        paintName.isAntiAlias = true
        // typefaces are cached by name, a failed load leaves the default font
        var typeface = TypefaceCache.typefaces["fonts/UTM AvoItalic_0.ttf"]
        if (typeface == null) {
            typeface = try {
                Typeface.createFromAsset(context.assets, "fonts/UTM AvoItalic_0.ttf").also {
                    TypefaceCache.typefaces["fonts/UTM AvoItalic_0.ttf"] = it
                }
            } catch (e: Exception) {
                null
            }
        }
        paintName.typeface = typeface
        paintName.textSize = context.resources.getDimensionPixelSize(R.dimen._12sdp).toFloat()
        var leftBitmap: Bitmap? = null
        try {
            leftBitmap =
                getContext().assets.open("components/ic_thumb_left.png").use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        thumbLeftBitmap = leftBitmap!!
        var rightBitmap: Bitmap? = null
        try {
            rightBitmap =
                getContext().assets.open("components/ic_thumb_right.png").use { BitmapFactory.decodeStream(it) }
        } catch (e2: IOException) {
            e2.printStackTrace()
        }
        thumbRightBitmap = rightBitmap!!
    }

    /**
     * Makes a bitmap sum(duration) * thumbSize wide and paints each slide's centre square into it,
     * repeating the tile once per started second. The cursor moves a full thumbSize for each whole
     * second and only the leftover fraction for the last tile, so the next slide overwrites the
     * rest. Example with thumbSize 100 and duration 2.5: tiles are drawn at 0, 100 and 200, and
     * the next slide starts at 250.
     */
    fun drawThumbStrip(list: ArrayList<ImageSlideObj>) {
        list.size
        listBitmap.size
        var stripWidth = 0.0f
        for (next in list) {
            stripWidth += next.duration * thumbSize
        }
        bitmap = Bitmap.createBitmap(stripWidth.toInt(), thumbSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap!!)
        var left = 0.0f
        for (i in 0 until listBitmap.size) {
            listBitmap.size
            var remaining = list[i].duration
            do {
                val source = listBitmap[i]
                val width = source.width
                val height = source.height
                // crop the centre square before scaling to a thumbnail
                val square = if (width >= height) {
                    // For a landscape source, takes a height-by-height square from the horizontal
                    // middle. For example, 400x300 gives x from 50 to 350.
                    Bitmap.createBitmap(source, width / 2 - height / 2, 0, height, height)
                } else {
                    Bitmap.createBitmap(source, 0, height / 2 - width / 2, width, width)
                }
                val createScaledBitmap = Bitmap.createScaledBitmap(square, thumbSize, thumbSize, true)
                canvas.drawBitmap(createScaledBitmap, left, 0.0f, paint)
                if (remaining > 1.0f) {
                    left += createScaledBitmap.width.toFloat()
                    remaining -= 1.0f
                } else {
                    left += createScaledBitmap.width * remaining
                    remaining = 0.0f
                }
            } while (remaining > 0.0f)
        }
    }

    /**
     * A non-null clip gives a bar whose width follows its length. A rounded rect is painted into
     * the bitmap from _5sdp down to _25sdp. onDraw uses only this bitmap's size and presence and
     * draws its own rounded rect at the strip's position. null removes the bar.
     */
    fun setAudio(audioInfo: ClipInfo?) {
        if (audioInfo != null) {
            // One second is thumbSize pixels, so 2500 ms gives 2.5 * thumbSize pixels; a bitmap is
            // at least one pixel wide.
            val barWidth = ((audioInfo.endTime - audioInfo.startTime) * thumbSize / 1000L).toInt().coerceAtLeast(1)
            try {
                audioBarBitmap = Bitmap.createBitmap(
                    barWidth,
                    context.resources.getDimensionPixelSize(R.dimen._25sdp),
                    Bitmap.Config.ARGB_8888
                )
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            // If createBitmap threw above, audioBarBitmap keeps its earlier value and this !!
            // throws when there was none.
            val canvas = Canvas(audioBarBitmap!!)
            val top = context.resources.getDimensionPixelSize(R.dimen._5sdp)
            val right = audioBarBitmap!!.width
            canvas.drawRoundRect(
                RectF(
                    Rect(
                        0,
                        top,
                        right,
                        context.resources.getDimensionPixelSize(R.dimen._25sdp)
                    )
                ),
                10.0f,
                10.0f,
                paintSub
            )
            audioName = audioInfo.title
        } else {
            audioBarBitmap = null
        }
        invalidate()
    }

    /**
     * Converts timeline units to strip pixels at _40sdp / 28 pixels per unit. With _40sdp at 112
     * px, that is 4 px per unit, so 56 units become 224 px.
     */
    fun timeToPixel(time: Long): Float {
        return time * (resources.getDimensionPixelSize(R.dimen._40sdp).toFloat() / 28)
    }

    /**
     * Inverse of timeToPixel, truncated toward zero. With 4 px per unit, 225 px gives 56 units,
     * and negative pixels give negative times.
     */
    fun pixelToTime(pixels: Float): Long {
        return (28.0f / resources.getDimensionPixelSize(R.dimen._40sdp) * pixels).toLong()
    }

    // An item's box from start to end on its row (1 to 3): the rows lie _20sdp apart from the
    // _10sdp where the playhead starts in the subtitle and sticker modes.
    fun rowBox(start: Long, end: Long, level: Int): Rect {
        // With _10sdp, _20sdp and _18sdp at 30, 60 and 54 px, level 2 spans y 90 to 144, leaving a
        // 6 px gap before level 3 starts at 150.
        val top = resources.getDimensionPixelSize(R.dimen._10sdp) + (level - 1) * resources.getDimensionPixelSize(R.dimen._20sdp)
        return Rect(timeToPixel(start).toInt(), top, timeToPixel(end).toInt(), top + resources.getDimensionPixelSize(R.dimen._18sdp))
    }

    // Returns the first free level (1..3) for the sticker, or 0 when all levels overlap it
    fun countStickerOverlap(timelineState: TimelineState): Int {
        // Each level's loop raises level at the first item that contains the new start or the new
        // end, endpoints included, and then stops. For example, with 0..100 on level 1, a new
        // 50..150 moves to level 2 and is returned there if level 2 is empty or has no conflict.
        val levelOne = listSticker.filter { it.level == 1 }
        val levelTwo = listSticker.filter { it.level == 2 }
        val levelThree = listSticker.filter { it.level == 3 }
        if (levelOne.isEmpty()) {
            return 1
        }
        var level = 1
        for (other in levelOne) {
            if (level != 1) {
                break
            }
            if ((other.startTime <= timelineState.startTime && other.endTime >= timelineState.startTime) ||
                (other.startTime <= timelineState.endTime && other.endTime >= timelineState.endTime)
            ) {
                level++
            }
        }
        if (level == 1) {
            return level
        }
        if (levelTwo.isEmpty()) {
            return level
        }
        for (other in levelTwo) {
            if (level != 2) {
                break
            }
            if ((other.startTime <= timelineState.startTime && other.endTime >= timelineState.startTime) ||
                (other.startTime <= timelineState.endTime && other.endTime >= timelineState.endTime)
            ) {
                level++
            }
        }
        if (level == 2) {
            return level
        }
        if (levelThree.isEmpty()) {
            return level
        }
        for (other in levelThree) {
            if (level != 3) {
                break
            }
            if ((other.startTime <= timelineState.startTime && other.endTime >= timelineState.startTime) ||
                (other.startTime <= timelineState.endTime && other.endTime >= timelineState.endTime)
            ) {
                level++
            }
        }
        return if (level == 3) level else 0
    }

    // Returns the first free level (1..3) for the subtitle, or 0 when all levels overlap it
    fun countSubtitleOverlap(trackState: TrackState): Int {
        // Works like countStickerOverlap but groups subtitles by their index field, which serves
        // as the level.
        val levelOne = listSubtitle.filter { it.index == 1 }
        val levelTwo = listSubtitle.filter { it.index == 2 }
        val levelThree = listSubtitle.filter { it.index == 3 }
        if (levelOne.isEmpty()) {
            return 1
        }
        var level = 1
        for (other in levelOne) {
            if (level != 1) {
                break
            }
            if ((other.startTime <= trackState.startTime && other.endTime >= trackState.startTime) ||
                (other.startTime <= trackState.endTime && other.endTime >= trackState.endTime)
            ) {
                level++
            }
        }
        if (level == 1) {
            return level
        }
        if (levelTwo.isEmpty()) {
            return level
        }
        for (other in levelTwo) {
            if (level != 2) {
                break
            }
            if ((other.startTime <= trackState.startTime && other.endTime >= trackState.startTime) ||
                (other.startTime <= trackState.endTime && other.endTime >= trackState.endTime)
            ) {
                level++
            }
        }
        if (level == 2) {
            return level
        }
        if (levelThree.isEmpty()) {
            return level
        }
        for (other in levelThree) {
            if (level != 3) {
                break
            }
            if ((other.startTime <= trackState.startTime && other.endTime >= trackState.startTime) ||
                (other.startTime <= trackState.endTime && other.endTime >= trackState.endTime)
            ) {
                level++
            }
        }
        return if (level == 3) level else 0
    }

    /**
     * The time under the playhead according to the offsetX from the last draw.
     */
    fun getProgress(): Long {
        return pixelToTime(progressX!! - offsetX)
    }

    /**
     * Besides drawing, each frame pushes the current playhead time into the activity. Any
     * invalidate, including those from drags and setProgress, therefore also seeks the preview and
     * updates the time readouts.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        width
        height
        val audioBar = audioBarBitmap
        // The audio bar uses the audioBarBitmap size but is drawn as a rounded rect at the strip's
        // current x, _68sdp above the view bottom.
        if (audioBar != null && this.viewType == 1) {
            audioBar.width
            audioBar.height
            resources.getDimensionPixelSize(R.dimen._70sdp)
            val rect = Rect(
                (barX + moveOffsetX).toInt(),
                (this.viewHeight - resources.getDimensionPixelSize(R.dimen._68sdp)).toInt(),
                (audioBar.width + barX + moveOffsetX).toInt(),
                (this.viewHeight - resources.getDimensionPixelSize(R.dimen._68sdp)).toInt() + audioBar.height
            )
            val textBounds = Rect()
            val name = audioName!!
            // Only the first 15 characters are measured, and only for the vertical centring of the
            // title. The full name is still drawn and can run past the bar.
            var textLength = 15
            if (name.length <= 15) {
                textLength = name.length
            }
            paintName.getTextBounds(name, 0, textLength, textBounds)
            canvas.drawRoundRect(
                RectF(rect),
                10.0f,
                10.0f,
                paintSub
            )
            // textTop is the bar's vertical middle. Adding half the measured text height places
            // the baseline so the text sits roughly centred.
            val textTop = audioBar.height / 2.0f +
                    (this.viewHeight - resources.getDimensionPixelSize(R.dimen._68sdp).toFloat())
            canvas.drawText(
                name, barX + moveOffsetX + 10.0f,
                (textBounds.bottom - textBounds.top) / 2.0f + textTop,
                paintName
            )
        }
        // The strip fills the bottom _40sdp of the view and starts at its current screen x.
        canvas.drawBitmap(
            bitmap!!,
            barX + moveOffsetX,
            height.toFloat() - resources.getDimensionPixelSize(R.dimen._40sdp),
            paint
        )
        // Everything below, including the time and the item boxes, uses this freshly computed
        // offsetX.
        offsetX = barX + moveOffsetX
        val listener = seekBarCustomListener!!
        val time = pixelToTime(progressX!! - offsetX)
        val touching = touchActive
        // Throws ClassCastException when the listener is not a SlideShowActivity.
        val activity = listener as SlideShowActivity
        if (touching) {
            // find the slide under the current time and show its frame
            var remaining = time
            var slideIndex = 0
            for (slide in activity.imageSlides) {
                val duration = slide.duration
                val fraction = remaining / (28 * duration)
                remaining -= (duration * 28.0f).toInt().toLong()
                if (remaining <= 0L) {
                    val glView = activity.glView!!
                    glView.queueEvent(PlayheadSeekTask(glView, slideIndex, fraction, time.toInt()))
                    break
                }
                slideIndex++
            }
        }
        // time / 28 gives the value shown and sent. Time 70 shows "2.50" and sends 2500 ms to the
        // music clock and the activity seek bar.
        val seconds = time / 28.0f
        val glView = activity.glView!!
        val millis = (1000.0f * seconds).toLong()
        glView.setCurrentTimeMusic(millis)
        val currentTimeView: TextView =
            activity.findViewById<View>(R.id.tv_current_time) as TextViewNormal
        currentTimeView.text = String.format("%.2f", seconds)
        activity.seekBar!!.progress = millis.toInt()
        // Overlays refresh only while the user drags or the GL view runs. In each mode, an empty
        // chosen id for that mode's item kind clears the activity's selection: sticker ids for
        // types 3 and 0, subtitle ids for types 2 and 1.
        if (touching || activity.glView!!.running) {
            activity.updateSubtitles(time)
            activity.updateStickers(time)
            if (activity.findViewById<CustomSeekBarVideo>(R.id.seek_custom).chooseStickerId == "" && activity.findViewById<CustomSeekBarVideo>(
                    R.id.seek_custom
                ).viewType == 3
            ) {
                activity.clearStickerSelection()
            }
            if (activity.findViewById<CustomSeekBarVideo>(R.id.seek_custom).chooseStickerId == "" && activity.findViewById<CustomSeekBarVideo>(
                    R.id.seek_custom
                ).viewType == 0
            ) {
                activity.clearStickerSelection()
            }
            if (activity.findViewById<CustomSeekBarVideo>(R.id.seek_custom).chooseSubtitleId == "" && activity.findViewById<CustomSeekBarVideo>(
                    R.id.seek_custom
                ).viewType == 2
            ) {
                activity.clearStickerSelection()
            }
            if (activity.findViewById<CustomSeekBarVideo>(R.id.seek_custom).chooseSubtitleId == "" && activity.findViewById<CustomSeekBarVideo>(
                    R.id.seek_custom
                ).viewType == 1
            ) {
                activity.clearStickerSelection()
            }
        }
        // A visible subtitle editor also keeps its overlays in sync with the playhead when nothing
        // is moving.
        val subtitleFragment = activity.subtitleFragment
        if (subtitleFragment != null && subtitleFragment.isVisible) {
            activity.updateSubtitles(time)
        }
        val audioFragment = activity.audioEditFragment
        if (audioFragment != null) {
            if (audioFragment.isVisible) {
                activity.updateStickers(time)
            }
        }
        // Boxes move with the strip horizontally, while their y values are used as stored.
        if (this.viewType == 2) {
            for (subtitle in listSubtitle) {
                canvas.drawRoundRect(
                    RectF(
                        Rect(
                            (subtitle.box.left + offsetX).toInt(),
                            subtitle.box.top,
                            (offsetX + subtitle.box.right).toInt(),
                            subtitle.box.bottom
                        )
                    ), 10.0f, 10.0f, paintSub
                )
            }
            if (listSubtitle.size != 0 && subtitleIndex != -1) {
                canvas.drawBitmap(
                    thumbLeftBitmap!!,
                    pointLeft.x + offsetX,
                    pointLeft.y.toFloat(),
                    paintSub
                )
                canvas.drawBitmap(
                    thumbRightBitmap!!,
                    pointRight.x + offsetX,
                    pointRight.y.toFloat(),
                    paintSub
                )
            }
        }
        if (this.viewType == 3) {
            for (item in listSticker) {
                val box = item.box
                canvas.drawRoundRect(
                    RectF(
                        Rect(
                            (box.left + offsetX).toInt(),
                            box.top,
                            (offsetX + box.right).toInt(),
                            box.bottom
                        )
                    ), 10.0f, 10.0f, paintSub
                )
                // Each sticker image is scaled to a square 2 px shorter than its box height and
                // centred in the box. The scaling runs on every frame.
                val stickerBitmap = item.sticker.bitmap
                val size = box.bottom - box.top - 2
                val bitmapSticker = Bitmap.createScaledBitmap(stickerBitmap, size, size, false)
                canvas.drawBitmap(
                    bitmapSticker,
                    (box.right - box.left - bitmapSticker.width) / 2.0f + offsetX + box.left,
                    (box.bottom - box.top - bitmapSticker.height) / 2.0f + box.top,
                    paintSub
                )
            }
            if (listSticker.size != 0 && stickerIndex != -1) {
                canvas.drawBitmap(
                    thumbLeftBitmap!!,
                    pointLeft.x + offsetX,
                    pointLeft.y.toFloat(),
                    paintSub
                )
                canvas.drawBitmap(
                    thumbRightBitmap!!,
                    pointRight.x + offsetX,
                    pointRight.y.toFloat(),
                    paintSub
                )
            }
        }
        // The playhead is a 6 px wide bar centred on progressX. In the subtitle and sticker modes
        // it starts at _10sdp, and in all other modes it spans the full height.
        if (this.viewType == 3 || this.viewType == 2) {
            canvas.drawRect(
                progressX!! - 3.0f,
                resources.getDimensionPixelSize(R.dimen._10sdp)
                    .toFloat(),
                progressX!! + 3.0f,
                height.toFloat(),
                paint
            )
            return
        }
        canvas.drawRect(progressX!! - 3.0f, 0.0f, 3.0f + progressX!!, height.toFloat(), paint)
    }

    /**
     * Stores the spec sizes on every pass. The first pass also puts the playhead at a quarter of
     * the width, with time 0 under it, and scales the thumbs to iconSize high. Example: width 1080
     * gives progressX 270, and a 60x90 thumb with iconSize 60 becomes 40x60.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        if (!measured) {
            progressX = this.viewWidth / 4.0f
            barX = progressX!!
            offsetX = barX
            val leftBitmap = thumbLeftBitmap!!
            thumbLeftBitmap = Bitmap.createScaledBitmap(
                leftBitmap,
                (iconSize.toFloat() / leftBitmap.height * leftBitmap.width).toInt(),
                iconSize,
                false
            )
            val rightBitmap = thumbRightBitmap!!
            thumbRightBitmap = Bitmap.createScaledBitmap(
                rightBitmap,
                (iconSize.toFloat() / rightBitmap.height * rightBitmap.width).toInt(),
                iconSize,
                false
            )
            measured = true
        }
    }

    /**
     * ACTION_DOWN and ACTION_MOVE return true to keep receiving the gesture. ACTION_UP returns
     * false in every branch.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (touchEnabled) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Commits where setProgress left the strip, so a drag starts from the playhead.
                    barX += moveOffsetX
                    moveOffsetX = 0.0f
                    touchDownX = motionEvent.x
                    touchDownY = motionEvent.y
                    touchActive = true
                    // Hit tests use strict bounds around each thumb's screen rectangle. If the
                    // thumbs overlap, both flags can be set and a move drags both.
                    if (motionEvent.x > pointLeft.x + offsetX && motionEvent.x < thumbLeftBitmap!!.width + pointLeft.x + offsetX && motionEvent.y > pointLeft.y && motionEvent.y < thumbLeftBitmap!!.height + pointLeft.y
                    ) {
                        touchLeft = true
                    }
                    if (motionEvent.x > pointRight.x + offsetX && motionEvent.x < thumbRightBitmap!!.width + pointRight.x + offsetX && motionEvent.y > pointRight.y && motionEvent.y < thumbRightBitmap!!.height + pointRight.y
                    ) {
                        touchRight = true
                    }
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // Commits the strip position from the last drawn offsetX and ends every drag
                    // mode.
                    barX = offsetX
                    moveOffsetX = 0.0f
                    moveOffsetY = 0.0f
                    touchActive = false
                    touchLeft = false
                    touchRight = false
                    if (this.viewType == 1) {
                        // A release counts as a tap only if it lands less than 10 px from the
                        // press on both axes. Larger moves are treated as drags and select
                        // nothing.
                        if (Math.abs(motionEvent.x - touchDownX) < 10.0f && Math.abs(motionEvent.y - touchDownY) < 10.0f) {
                            val audioBar = audioBarBitmap
                            // The hit area is the bar's width from the strip start, between _70sdp
                            // and _50sdp above the view bottom.
                            if (audioBar != null && motionEvent.x >= offsetX && motionEvent.x <= audioBar.width + offsetX && motionEvent.y >= height.toFloat() - resources.getDimensionPixelSize(
                                    R.dimen._70sdp
                                ).toFloat() && motionEvent.y <= height.toFloat() - resources.getDimensionPixelSize(
                                    R.dimen._50sdp
                                ).toFloat()
                            ) {
                                // onClickComponentListener must be the SlideShowActivity, and its
                                // audioInfo must be non-null, or this tap throws.
                                val activity =
                                    onClickComponentListener!! as SlideShowActivity
                                val frameLayout =
                                    activity.findViewById<View>(R.id.fragment) as FrameLayout
                                val layoutParams = frameLayout.layoutParams
                                val layoutParams2 = layoutParams as RelativeLayout.LayoutParams
                                // The fragment container moves to the bottom of its parent
                                // before the audio editor opens in it.
                                layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                                val frameLayout2 =
                                    activity.findViewById<View>(R.id.fragment) as FrameLayout
                                frameLayout2.layoutParams = layoutParams2
                                (activity.findViewById<View>(R.id.fragment) as FrameLayout).requestLayout()
                                val audioInfo = activity.audioInfo!!
                                val audioEditFragment = AudioEditFragment()
                                audioEditFragment.audio = audioInfo
                                audioEditFragment.listener = activity
                                activity.audioEditFragment = audioEditFragment
                                activity.fragmentNavigator!!.replace(R.id.fragment, audioEditFragment)
                            }
                        }
                        return false
                    }
                    if (this.viewType == 2) {
                        if (Math.abs(motionEvent.x - touchDownX) < 10.0f && Math.abs(motionEvent.y - touchDownY) < 10.0f) {
                            // Picks the first subtitle whose box contains the point. x is compared
                            // in screen space and y as an inclusive integer range. With no hit,
                            // subIndex ends as -1.
                            val iterator = listSubtitle.iterator()
                            var subIndex = 0
                            while (true) {
                                if (!iterator.hasNext()) {
                                    subIndex = -1
                                    break
                                }
                                val next = iterator.next()
                                if (motionEvent.x >= next.box.left.toFloat() + offsetX && motionEvent.x <= next.box.right.toFloat() + offsetX) {
                                    val range = next.box.top..next.box.bottom
                                    val touchY = motionEvent.y
                                    // a y outside the Int range never falls inside the row
                                    val row = if (touchY >= Int.MIN_VALUE && touchY <= Int.MAX_VALUE) touchY.toInt() else null
                                    if (row != null && row in range) {
                                        break
                                    }
                                }
                                subIndex++
                            }
                            this.subtitleIndex = subIndex
                            if (this.subtitleIndex != -1) {
                                val trackState = listSubtitle[this.subtitleIndex]
                                // The chooseSubtitleId setter searches again by id and places the
                                // thumbs. The assignments after it repeat the same placement for
                                // the tapped item.
                                chooseSubtitleId = listSubtitle[this.subtitleIndex].settings.stickerId
                                pointLeft.x = trackState.box.left
                                pointLeft.y = trackState.box.top
                                pointRight.x = trackState.box.right - thumbRightBitmap!!.width
                                pointRight.y = trackState.box.top
                                setProgress(trackState.startTime + 1L)
                            } else {
                                // Tapping empty space drops the subtitle selection in both the
                                // view and the activity.
                                chooseSubtitleId = ""
                                val listenerActivity = seekBarCustomListener!! as SlideShowActivity
                                listenerActivity.clearStickerSelection()
                            }
                            invalidate()
                        }
                        return false
                    }
                    if (this.viewType == 3) {
                        if (Math.abs(motionEvent.x - touchDownX) < 10.0f && Math.abs(motionEvent.y - touchDownY) < 10.0f) {
                            // Same hit test for stickers. y is compared as a float, bounds
                            // included.
                            val iterator2 = listSticker.iterator()
                            var stickerIndex = 0
                            while (true) {
                                if (!iterator2.hasNext()) {
                                    stickerIndex = -1
                                    break
                                }
                                val next2 = iterator2.next()
                                if (motionEvent.x >= next2.box.left.toFloat() + offsetX && motionEvent.x <= next2.box.right.toFloat() + offsetX) {
                                    if (motionEvent.y >= next2.box.top.toFloat() && motionEvent.y <= next2.box.bottom.toFloat()) {
                                        break
                                    }
                                }
                                stickerIndex++
                            }
                            this.stickerIndex = stickerIndex
                            if (this.stickerIndex != -1) {
                                val timelineState = listSticker[this.stickerIndex]
                                chooseStickerId = listSticker[this.stickerIndex].sticker.stickerId
                                pointLeft.x = timelineState.box.left
                                pointLeft.y = timelineState.box.top
                                pointRight.x = timelineState.box.right - thumbRightBitmap!!.width
                                pointRight.y = timelineState.box.top
                                setProgress(timelineState.startTime + 1L)
                            } else {
                                chooseStickerId = ""
                                val listenerActivity2 = seekBarCustomListener!! as SlideShowActivity
                                listenerActivity2.clearStickerSelection()
                            }
                            invalidate()
                        }
                        return false
                    }
                    return false
                }
                MotionEvent.ACTION_MOVE -> {
                    // The strip is dragged only when no thumb was grabbed.
                    if (!touchLeft && !touchRight) {
                        moveOffsetX = motionEvent.x - touchDownX
                        moveOffsetY = motionEvent.y - touchDownY
                        // Dragging right is allowed while the strip starts left of the playhead
                        // and is clamped so its left edge stops at it. Dragging left is clamped so
                        // its right edge stops at the playhead. Example: barX 200 and progressX
                        // 270 with a drag of +100 clamps moveOffsetX to 70. Otherwise, the move is
                        // discarded.
                        if ((moveOffsetX > 0.0f && barX < progressX!!) || (moveOffsetX < 0.0f && barX + bitmap!!.width.toFloat() > progressX!!)
                        ) {
                            if (moveOffsetX > 0.0f && moveOffsetX + barX > progressX!!) {
                                moveOffsetX = progressX!! - barX
                            }
                            if (moveOffsetX < 0.0f && moveOffsetX + barX + bitmap!!.width.toFloat() < progressX!!) {
                                moveOffsetX =
                                    progressX!! - (barX + bitmap!!.width.toFloat())
                            }
                            invalidate()
                        } else {
                            moveOffsetX = 0.0f
                            moveOffsetY = 0.0f
                        }
                    }
                    if (touchLeft) {
                        if (this.viewType == 2) {
                            // position is the finger in strip coordinates. The left thumb stops
                            // one thumb width before the right thumb, and the strip's committed
                            // left edge limits it on the left.
                            val position = (motionEvent.x - offsetX).toInt()
                            if (position + thumbLeftBitmap!!.width >= pointRight.x) {
                                pointLeft.x = pointRight.x - thumbLeftBitmap!!.width
                            } else {
                                if (position + offsetX <= barX) {
                                    pointLeft.x = barX.toInt() - offsetX.toInt()
                                } else {
                                    pointLeft.x = position
                                }
                            }
                            if (subtitleIndex != -1) {
                                // startTime is derived from box.left through pixelToTime, so the
                                // stored time and the box move together.
                                listSubtitle[subtitleIndex].startTime =
                                    pixelToTime(pointLeft.x.toFloat())
                                listSubtitle[subtitleIndex].box.left = pointLeft.x
                            }
                            invalidate()
                        } else if (this.viewType == 3) {
                            // Same left thumb limits for the selected sticker.
                            val position = (motionEvent.x - offsetX).toInt()
                            if (position + thumbLeftBitmap!!.width >= pointRight.x) {
                                pointLeft.x = pointRight.x - thumbLeftBitmap!!.width
                            } else {
                                if (position + offsetX <= barX) {
                                    pointLeft.x = barX.toInt() - offsetX.toInt()
                                } else {
                                    pointLeft.x = position
                                }
                            }
                            if (stickerIndex != -1) {
                                listSticker[stickerIndex].startTime =
                                    pixelToTime(pointLeft.x.toFloat())
                                listSticker[stickerIndex].box.left = pointLeft.x
                            }
                            invalidate()
                        }
                    }
                    if (touchRight) {
                        if (this.viewType == 2) {
                            // The finger marks the right thumb's right edge, and pointRight.x is
                            // its left edge, so box.right below is pointRight.x plus the thumb
                            // width. The thumb cannot cross the left thumb's right edge or the
                            // strip end.
                            val position = (motionEvent.x - offsetX).toInt()
                            // Same right thumb limits for the selected sticker's mode. It cannot
                            // pass the left thumb's right edge, and its right edge cannot pass the
                            // strip end.
                            if (position <= pointLeft.x + thumbLeftBitmap!!.width) {
                                pointRight.x = pointLeft.x + thumbLeftBitmap!!.width
                            } else {
                                if ((position + thumbRightBitmap!!.width).toFloat() + offsetX >= barX + bitmap!!.width.toFloat()) {
                                    pointRight.x =
                                        (barX + bitmap!!.width.toFloat() - thumbRightBitmap!!.width.toFloat() - offsetX).toInt()
                                } else {
                                    pointRight.x = position - thumbRightBitmap!!.width
                                }
                            }
                            if (subtitleIndex != -1) {
                                listSubtitle[subtitleIndex].endTime =
                                    pixelToTime(pointRight.x.toFloat())
                                listSubtitle[subtitleIndex].box.right =
                                    pointRight.x + thumbRightBitmap!!.width
                            }
                            invalidate()
                        } else if (this.viewType == 3) {
                            val position = (motionEvent.x - offsetX).toInt()
                            if (position <= pointLeft.x + thumbLeftBitmap!!.width) {
                                pointRight.x = pointLeft.x + thumbLeftBitmap!!.width
                            } else {
                                if ((position + thumbRightBitmap!!.width).toFloat() + offsetX >= barX + bitmap!!.width.toFloat()) {
                                    pointRight.x =
                                        (barX + bitmap!!.width.toFloat() - thumbRightBitmap!!.width.toFloat() - offsetX).toInt()
                                } else {
                                    pointRight.x = position - thumbRightBitmap!!.width
                                }
                            }
                            if (stickerIndex != -1) {
                                listSticker[stickerIndex].endTime =
                                    pixelToTime(pointRight.x.toFloat())
                                listSticker[stickerIndex]
                                    .box.right = (pointRight.x + thumbRightBitmap!!.width)
                            }
                            invalidate()
                        }
                    }
                    // Every move is consumed, even one that changed nothing.
                    return true
                }
                else -> return super.onTouchEvent(motionEvent)
            }
        } else {
            // With touch disabled, only the audio mode explains why.
            if (this.viewType == 1) {
                Toast.makeText(
                    context,
                    R.string.cannot_modify_audio_when_play_video,
                    Toast.LENGTH_SHORT
                ).show()
            }
            return super.onTouchEvent(motionEvent)
        }
    }

    /**
     * Moves only moveOffsetX, so barX picks up the new position on the next ACTION_DOWN, before
     * any drag begins.
     */
    fun setProgress(time: Long) {
        // Chosen so that onDraw's offsetX = barX + moveOffsetX comes out as progressX -
        // timeToPixel(time), which makes getProgress return time up to truncation. With progressX
        // 270, barX 270, time 56 and 4 px per unit, moveOffsetX is -224.
        moveOffsetX = progressX!! - barX - timeToPixel(time)
        invalidate()
    }

    /**
     * While false, no gesture moves the strip or the thumbs, and events go to View's default
     * handling.
     */
    fun setTouch(touch: Boolean) {
        touchEnabled = touch
    }
}
