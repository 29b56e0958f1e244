package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import video.slideshow.app.core.adapter.ImageAdapter
import video.slideshow.app.core.adapter.TabAdapter
import video.slideshow.app.core.gl.view.ApplyFilterTask
import video.slideshow.app.core.gl.view.ApplyOverlayTask
import video.slideshow.app.core.gl.view.SlideShowView
import app.callbacks.SlideshowCallback
import app.callbacks.VideoExportCallback
import app.callbacks.markers.FilterMarker
import app.callbacks.markers.OverlayMarker
import app.callbacks.markers.PreviewMarker
import video.slideshow.app.core.model.AudioInfo
import video.slideshow.app.core.model.Draft
import video.slideshow.app.core.model.StickerItem
import video.slideshow.app.core.model.SubtitleItem
import video.slideshow.app.core.model.TitleText
import video.slideshow.app.core.model.UndoItem
import video.slideshow.app.core.task.LoadImagesTask
import video.slideshow.app.core.ui.action.AddImagesCallback
import video.slideshow.app.core.ui.action.EditStickerEvent
import video.slideshow.app.core.ui.action.ExitDialogListener
import video.slideshow.app.core.ui.action.FrameCallback
import video.slideshow.app.core.ui.action.RenderCallback
import video.slideshow.app.core.ui.action.SaveDialogListener
import video.slideshow.app.core.ui.action.StickerLayoutTask
import video.slideshow.app.core.ui.action.StickerOperationHandler
import video.slideshow.app.core.ui.action.SubtitleDialogListener
import video.slideshow.app.core.ui.action.ThemeRefreshTask
import video.slideshow.app.core.ui.dialog.ExitDialog
import app.ui.dialog.ExportDialog
import video.slideshow.app.core.ui.dialog.LoadingDialog
import video.slideshow.app.core.ui.dialog.SaveDialog
import video.slideshow.app.core.ui.dialog.SubtitleDialog
import video.slideshow.app.core.ui.fragment.ClipFragment
import video.slideshow.app.core.ui.fragment.EditFragment
import video.slideshow.app.core.ui.fragment.EffectFragment
import video.slideshow.app.core.ui.fragment.FilterFragment
import app.slideshow.clip.MusicFragment
import app.slideshow.clip.StickerFragment
import video.slideshow.app.core.ui.fragment.TextFragment
import app.slideshow.clip.ThemeFragment
import app.slideshow.clip.TransitionFragment
import video.slideshow.app.core.ui.sticker.StickerCallback
import video.slideshow.app.core.ui.sticker.StickerSource
import video.slideshow.app.core.ui.sticker.view.DeleteIconEvent
import video.slideshow.app.core.ui.sticker.view.StickerIcon
import video.slideshow.app.core.ui.sticker.view.StickerPanel
import video.slideshow.app.core.ui.sticker.view.StickerView
import video.slideshow.app.core.ui.sticker.view.ZoomIconEvent
import app.promo.AppConfig
import video.slideshow.app.core.util.DraftStore
import app.navigation.FragmentNavigator
import video.slideshow.app.core.util.SongScanner

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomViewPager
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.EditTextBold
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

import kotlin.jvm.internal.Ref
import kotlin.random.Random

class SlideShowActivity : AppCompatActivity(), OverlayMarker, FilterMarker, VideoExportCallback, StickerCallback,
        TextFragment.Listener, View.OnClickListener, StickerSource, MusicFragment.Listener, SlideshowCallback,
        ClipFragment.Listener, PreviewMarker, FilterFragment.Listener, ImageAdapter.Listener,
        TabLayout.OnTabSelectedListener, ThemeFragment.Listener {

    /**
     * imagePaths lives in the companion object, so it is shared by every instance of this
     * activity.
     */
    companion object {
        var imagePaths: ArrayList<String>? = null

        /**
         * This stores the "don't show again" choice under key "item" in the "CheckItem"
         * preferences. Mode 0 is MODE_PRIVATE.
         */
        fun saveCheckItem(activity: SlideShowActivity, checked: Boolean) {
            val editor = activity.getSharedPreferences("CheckItem", 0).edit()
            editor.putBoolean("item", checked)
            editor.apply()
        }
    }

    var isReady: Boolean = true
    var filterFragment: FilterFragment? = null
    var transitionFragment: TransitionFragment? = null
    var clipFragment: ClipFragment? = null
    var fragmentNavigator: FragmentNavigator? = null
    var musicFragment: MusicFragment? = null
    var progressDialog: LoadingDialog? = null
    var totalDuration: Float = 0.toFloat()
    var themeIndex: Int = 1
    var exportDialog: ExportDialog? = null
    private var title: String? = ""
    var seekBar: SeekBar? = null
    var imageSlides: ArrayList<ImageSlideObj> = ArrayList()
    var bitmaps: ArrayList<Bitmap>? = null
    var blurBitmaps: ArrayList<Bitmap>? = null
    var glView: SlideShowView? = null
    val renderListener: RenderCallback = RenderCallback(this)
    val frameListener: FrameCallback = FrameCallback(this)
    var audioInfo: AudioInfo? = null
    var selectedTab: TabLayout.Tab? = null
    var tabAdapter: TabAdapter? = null
    var editFragment: EditFragment? = null
    var editDraft: Boolean = false
    var gson: Gson? = null
    var viewCache: HashMap<Int, View?>? = null

    /**
     * This is false until the user ticks the checkbox in the reminder dialog.
     */
    val isCheckItemSaved: Boolean
        get() {
            val sharedPreferences = getSharedPreferences("CheckItem", Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean("item", false)
        }

    /**
     * The raw resource is copied in 1024-byte chunks. When read returns -1 (or 0) the copy is
     * complete, and the file is loaded as the default audio.
     */
    fun copyRawToFile(resourceId: Int, outputFilePath: String) {
        val `is` = resources.openRawResource(resourceId)
        val fos = FileOutputStream(outputFilePath)
        val buf = ByteArray(1024)
        while (true) {
            try {
                val len = `is`.read(buf)
                if (len <= 0) {
                    loadAudio(outputFilePath, "default")
                    return
                }
                fos.write(buf, 0, len)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * A found view is cached by id. A null result is stored too, but it is looked up again on the
     * next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }

        return view
    }

    var effectItems: ArrayList<StickerItem> = ArrayList()
    var subtitleItems: ArrayList<SubtitleItem> = ArrayList()
    var stickerPanel: StickerPanel? = null

    var stickerFragment: StickerFragment? = null
    var effectFragment: EffectFragment? = null
    var textFragment: TextFragment? = null

    var stickerView: StickerView? = null
    var closeIcon: StickerIcon? = null
    var resizeIcon: StickerIcon? = null
    var editIcon: StickerIcon? = null

    /**
     * This runs for each playback time. An item is shown while startTime <= currentTime <=
     * stopTime, with both ends inclusive. Outside that window it is always removed and marked
     * inactive, and isActive keeps addSticker from being called again on every tick.
     */
    fun updateStickers(currentTime: Long) {

        var last: StickerItem? = null

        for (item in effectItems) {

            // In seek bar view type 3, the sticker chosen on the seek bar is taken out of the view
            // while inside its window and remembered in last. When several items share that id,
            // only the final one is remembered.
            if ((findCachedView(R.id.seek_custom) as CustomSeekBarVideo).viewType == 3 && item.effectObj.id == (findCachedView(R.id.seek_custom) as CustomSeekBarVideo).chooseStickerId) {
                val startTimeStickerItem = item.startTime
                val endTimeStickerItem = item.stopTime
                if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                    val stickerObj = item.effectObj
                    stickerObj.isShown = false
                    stickerView!!.removeSticker(stickerObj)
                    item.isActive = false
                }
                last = item
            } else {
                // Update active status
                effectItems.size.toString()
                val startTimeStickerItem = item.startTime
                val endTimeStickerItem = item.stopTime

                if (startTimeStickerItem <= currentTime && endTimeStickerItem >= currentTime) {
                    if (!item.isActive) {

                        val actionX = item.effectObj.getCenterPoint()[0]
                        val actionY = item.effectObj.getCenterPoint()[1]
                        stickerView!!.addSticker(item.effectObj)
                        item.isActive = true
                    }
                } else {
                    val stickerObj = item.effectObj
                    stickerObj.isShown = false
                    stickerView!!.removeSticker(stickerObj)
                    item.isActive = false
                }

            }
        }

        // The remembered item is evaluated after every other item, with an exclusive end (stopTime
        // > currentTime). Because the loop above cleared isActive, an in-window chosen sticker is
        // added back here, after all the others.
        if (last != null) {
            val startTimeStickerItem = last.startTime
            val endTimeStickerItem = last.stopTime

            if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                if (!last.isActive) {
                    stickerView!!.addSticker(last.effectObj)
                    last.isActive = true
                }
            } else {
                val stickerObj = last.effectObj
                stickerObj.isShown = false
                stickerView!!.removeSticker(stickerObj)
                last.isActive = false
            }
        }
    }

    /**
     * This follows the same scheme as updateStickers, but the end of the window is exclusive for
     * every subtitle. A subtitle with stopTime equal to currentTime is removed.
     */
    fun updateSubtitles(currentTime: Long) {

        var last: SubtitleItem? = null
        for (item in subtitleItems) {
            // In seek bar view type 2, the chosen subtitle is removed inside its window and
            // handled again after the loop. This makes it the last one added to stickerView.
            if ((findCachedView(R.id.seek_custom) as CustomSeekBarVideo).viewType == 2 && item.subtitleObj.id == (findCachedView(R.id.seek_custom) as CustomSeekBarVideo).chooseSubtitleId) {
                val startTimeStickerItem = item.startTime
                val endTimeStickerItem = item.stopTime

                if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                    val stickerObj = item.subtitleObj
                    stickerObj.isShown = false
                    stickerView!!.removeSticker(stickerObj)
                    item.isActive = false
                }
                last = item
            } else {
                // Update active status
                val startTimeStickerItem = item.startTime
                val endTimeStickerItem = item.stopTime

                if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                    if (!item.isActive) {
                        val actionX = item.subtitleObj.getCenterPoint()[0]
                        val actionY = item.subtitleObj.getCenterPoint()[1]
                        stickerView!!.addSticker(item.subtitleObj)
                        item.isActive = true
                    }
                } else {
                    val stickerObj = item.subtitleObj
                    stickerObj.isShown = false
                    stickerView!!.removeSticker(stickerObj)
                    item.isActive = false
                }

            }
        }

        // This re-evaluates the chosen subtitle with the same half-open window. An in-window
        // subtitle comes back here because its isActive was cleared in the loop.
        if (last != null) {
            val startTimeStickerItem = last.startTime
            val endTimeStickerItem = last.stopTime

            if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                if (!last.isActive) {
                    stickerView!!.addSticker(last.subtitleObj)
                    last.isActive = true
                }
            } else {
                val stickerObj = last.subtitleObj
                stickerObj.isShown = false
                stickerView!!.removeSticker(stickerObj)
                last.isActive = false
            }
        }
    }

    override fun onSlidesCleared() {
    }

    /**
     * The duration and background hints get a white bar. Any other hint gets color 0, which is
     * fully transparent.
     */
    override fun showApplyHint(text: String?) {
        if (text == getString(R.string.apply_duration) ||
                text == getString(R.string.apply_background)) {
            showApplyBar(text, resources.getColor(R.color.white))
        } else {
            showApplyBar(text, 0)
        }
    }

    /**
     * This rewrites every slide's duration, transition and filter for theme t. When isFiltered is
     * false, it also loads the theme's music and stretches the audio to the new total length. The
     * list is changed in place, so gloatherTmp and imageSlides are the same object and the
     * reassignments do not swap lists. An index outside 1..9 leaves the slides unchanged but is
     * still stored in themeIndex.
     */
    fun applyTheme(t: Int, isFiltered: Boolean) {
        when (t) {
            1 -> {
                // Theme 1 resets every slide to 2.0 s with the normal transition and filter. It
                // clears audioInfo even when isFiltered is true; in that case only the seek bar
                // and the GL view are left holding the old audio.
                val gloatherTmp = imageSlides
                for (i in gloatherTmp.indices) {
                    gloatherTmp[i].duration = 2.0f
                    gloatherTmp[i].transitionRes = R.raw.fragment_transition_normal
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_normal
                }
                imageSlides = gloatherTmp
                audioInfo = null
                if (!isFiltered) {
                    loadAudio("", "")
                    glView!!.setAudio(null)
                }
                // Title changes are queued onto the GL thread. updateTitle runs only once the
                // surface has a size; before that, only the new TitleText is stored and a render
                // is requested.
                glView!!.queueEvent(Runnable {
                    val render = glView!!.render
                    render.titleText = TitleText(title,
                            Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"),
                            R.raw.fragment_title_transition_zoom)
                    if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                        render.updateTitle()
                    }
                    glView!!.requestRender()
                })
            }
            2 -> {
                // Each line of the asset is parsed as one float, in seconds, for the slide at that
                // index. The file must hold at least as many lines as the first slides use: here
                // min(slide count, 7). A line that is not a number throws NumberFormatException,
                // which the IOException handlers do not catch.
                val imgPath = "themes/vintage.txt"
                val gloatherTmp = imageSlides
                val timeDuration = ArrayList<Float>()
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(baseContext.assets.open(imgPath)))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    while (true) {
                        val sCurrentLine = br!!.readLine() ?: break
                        timeDuration.add(sCurrentLine.toFloat())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    br!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val listEffect = intArrayOf(R.raw.fragment_transition_gradient_zoom, R.raw.fragment_transition_gradient_zoom,
                        R.raw.fragment_transition_gradient_zoom, R.raw.fragment_transition_gradient_zoom,
                        R.raw.fragment_transition_gradient_zoom, R.raw.fragment_transition_gradient_zoom,
                        R.raw.fragment_transition_gradient_zoom)
                val listPath = arrayOf("transitions/gradient4.png", "transitions/gradient5.png",
                        "transitions/gradient6.png", "transitions/gradient7.png", "transitions/gradient8.png",
                        "transitions/gradient9.png", "transitions/gradient5.png")
                // Slides 0–6 take their duration, transition and gradient image from the tables.
                // Later slides use 2.0 s, gradient image 0, and a random entry from listEffect
                // with index 0..6, since nextInt's upper bound is exclusive.
                for (i in gloatherTmp.indices) {
                    if (i < 7) {
                        gloatherTmp[i].duration = timeDuration[i]
                        gloatherTmp[i].transitionRes = listEffect[i]
                        gloatherTmp[i].transitionImage = listPath[i]
                    } else {
                        gloatherTmp[i].transitionImage = listPath[0]
                        gloatherTmp[i].duration = 2.0f
                        gloatherTmp[i].transitionRes = listEffect[Random.nextInt(0, 7)]
                    }
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_candy
                    gloatherTmp[i].filterImage = "filters/candy.jpg"
                    gloatherTmp[i].overlayType = 0
                }
                imageSlides = gloatherTmp
                if (!isFiltered) loadAudio(AppConfig.basePath + "/birthday.m4a", "Birthday")
                (glView!!.render.titleText!!).updateTransition(R.raw.fragment_title_transition_rotate)
                (glView!!.render.currentTitleText()!!).updateTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                // A user title is kept. Only an empty title is replaced by the theme's title
                // image.
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleText = TitleText("themes/titles/img_birthday.png", Typeface.DEFAULT, R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.updateTitle()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            3 -> {
                val imgPath = "themes/love.txt"
                val gloatherTmp = imageSlides
                val timeDuration = ArrayList<Float>()
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(baseContext.assets.open(imgPath)))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    while (true) {
                        val sCurrentLine = br!!.readLine() ?: break
                        timeDuration.add(sCurrentLine.toFloat())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    br!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val listEffect = intArrayOf(R.raw.crosswrap, R.raw.fragment_transition_circle_open,
                        R.raw.fragment_transition_water_drop, R.raw.fragment_transition_dreamy,
                        R.raw.fragment_transition_circle_open, R.raw.fragment_transition_directional_left_right)

                // Only the first six slides read the asset durations, so love.txt needs at least
                // min(slide count, 6) lines. Slides from index 6 on use 2.75 s with the
                // fade-and-zoom transition.
                for (i in gloatherTmp.indices) {
                    if (i < 6) {
                        gloatherTmp[i].duration = timeDuration[i]
                        gloatherTmp[i].transitionRes = listEffect[i]
                    } else {
                        gloatherTmp[i].duration = 2.75f
                        gloatherTmp[i].transitionRes = R.raw.fragment_transition_fadeandzoom
                    }
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_hudson
                    gloatherTmp[i].filterImage = "filters/hudson.jpg"
                    gloatherTmp[i].overlayType = 0
                }
                imageSlides = gloatherTmp
                if (!isFiltered) loadAudio(AppConfig.basePath + "/love.m4a", "Love")
                glView!!.render.titleText!!.updateTransition(R.raw.fragment_title_transition_rotate)
                glView!!.render.currentTitleText()!!.updateTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleText = TitleText("themes/titles/img_love.png", Typeface.DEFAULT, R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.updateTitle()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            4 -> {
                val imgPath = "themes/travel.txt"
                val gloatherTmp = imageSlides
                val timeDuration = ArrayList<Float>()
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(baseContext.assets.open(imgPath)))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    while (true) {
                        val sCurrentLine = br!!.readLine() ?: break
                        timeDuration.add(sCurrentLine.toFloat())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    br!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val listEffect = intArrayOf(R.raw.fragment_transition_random, R.raw.fragment_transition_bounce,
                        R.raw.fragment_transition_square_wire, R.raw.fragment_transition_doomscreen,
                        R.raw.fragment_transition_zoom, R.raw.fragment_transition_rotate,
                        R.raw.fragment_transition_doomscreen)

                // Slides from index 7 on use 2.0 s and a random transition drawn from indices 3..6
                // only. Random.nextInt(3, 7) never returns 7, so the first three entries are
                // reserved for the opening slides.
                for (i in gloatherTmp.indices) {
                    if (i < 7) {
                        gloatherTmp[i].duration = timeDuration[i]
                        gloatherTmp[i].transitionRes = listEffect[i]
                    } else {
                        gloatherTmp[i].duration = 2.0f
                        gloatherTmp[i].transitionRes = listEffect[Random.nextInt(3, 7)]
                    }
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_sun
                    gloatherTmp[i].filterImage = "filters/overlay_sun.jpg"
                    gloatherTmp[i].overlayType = 0
                }
                imageSlides = gloatherTmp

                if (!isFiltered) loadAudio(AppConfig.basePath + "/travel.m4a", "Travel")
                glView!!.render.titleText!!.updateTransition(R.raw.fragment_title_transition_rotate)
                glView!!.render.currentTitleText()!!.updateTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleText = TitleText("themes/titles/img_travel.png", Typeface.DEFAULT, R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.updateTitle()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            5 -> {
                val imgPath = "themes/friend.txt"
                val gloatherTmp = imageSlides
                val timeDuration = ArrayList<Float>()
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(baseContext.assets.open(imgPath)))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    while (true) {
                        val sCurrentLine = br!!.readLine() ?: break
                        timeDuration.add(sCurrentLine.toFloat())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    br!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val listEffect = intArrayOf(R.raw.fragment_transition_bounce,
                        R.raw.fragment_transition_directional_theme_friend, R.raw.fragment_transition_directional_theme_friend,
                        R.raw.fragment_transition_directional_theme_friend, R.raw.fragment_transition_directional_theme_friend,
                        R.raw.fragment_transition_directional_theme_friend, R.raw.fragment_transition_directional_theme_friend)
                for (i in gloatherTmp.indices) {
                    if (i < 7) {
                        gloatherTmp[i].duration = timeDuration[i]
                        gloatherTmp[i].transitionRes = listEffect[i]
                    } else {
                        gloatherTmp[i].duration = 2.5f
                        gloatherTmp[i].transitionRes = R.raw.fragment_transition_directional_theme_friend
                    }
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_romantic
                    // This theme clears filterImage, so no filter texture is paired with the
                    // romantic filter.
                    gloatherTmp[i].filterImage = null
                    gloatherTmp[i].overlayType = 0
                }
                imageSlides = gloatherTmp
                if (!isFiltered) loadAudio(AppConfig.basePath + "/friend.m4a", "Friend")
                glView!!.render.titleText!!.updateTransition(R.raw.fragment_title_transition_rotate)
                glView!!.render.currentTitleText()!!.updateTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleText = TitleText("themes/titles/img_friend.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.updateTitle()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            6 -> {
                val imgPath = "themes/wedding.txt"
                val gloatherTmp = imageSlides
                val timeDuration = ArrayList<Float>()
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(baseContext.assets.open(imgPath)))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    while (true) {
                        val sCurrentLine = br!!.readLine() ?: break
                        timeDuration.add(sCurrentLine.toFloat())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    br!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val listEffect = intArrayOf(R.raw.fragment_transition_doorway, R.raw.fragment_transition_wipeleft,
                        R.raw.fragment_transition_wiperight, R.raw.fragment_transition_fadeandzoom,
                        R.raw.crosswrap, R.raw.fragment_transition_fadeinout,
                        R.raw.fragment_transition_circle_open)
                // Slides from index 7 on use 3.25 s and a random transition from indices 3..6.
                for (i in gloatherTmp.indices) {
                    if (i < 7) {
                        gloatherTmp[i].duration = timeDuration[i]
                        gloatherTmp[i].transitionRes = listEffect[i]
                    } else {
                        gloatherTmp[i].duration = 3.25f
                        gloatherTmp[i].transitionRes = listEffect[Random.nextInt(3, 7)]
                    }
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_hudson
                    gloatherTmp[i].filterImage = "filters/hudson.jpg"
                    gloatherTmp[i].overlayType = 0
                }
                gloatherTmp.size.toString()
                imageSlides = gloatherTmp
                if (!isFiltered) loadAudio(AppConfig.basePath + "/wedding.m4a", "Wedding")
                glView!!.render.titleText!!.updateTransition(R.raw.fragment_title_transition_rotate)
                glView!!.render.currentTitleText()!!.updateTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleText = TitleText("themes/titles/img_wedding.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.updateTitle()
                        }
                        glView!!.requestRender()
                    })
                }

            }
            7 -> {
                val imgPath = "themes/summer.txt"
                val gloatherTmp = imageSlides
                val timeDuration = ArrayList<Float>()
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(baseContext.assets.open(imgPath)))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    while (true) {
                        val sCurrentLine = br!!.readLine() ?: break
                        timeDuration.add(sCurrentLine.toFloat())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    br!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val listEffect = intArrayOf(R.raw.fragment_transition_circle_open, R.raw.fragment_transition_fadeinout,
                        R.raw.fragment_transition_windowslice_horizontal, R.raw.fragment_transition_windowslice_vertical,
                        R.raw.fragment_transition_shake, R.raw.fragment_transition_directional_left_right)
                // As in theme 3, only six asset lines are read. Slides from index 6 on use 2.25 s
                // with the vertical directional transition.
                for (i in gloatherTmp.indices) {
                    if (i < 6) {
                        gloatherTmp[i].duration = timeDuration[i]
                        gloatherTmp[i].transitionRes = listEffect[i]
                    } else {
                        gloatherTmp[i].duration = 2.25f
                        gloatherTmp[i].transitionRes = R.raw.fragment_transition_directional_vertical
                    }
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_xpro
                    gloatherTmp[i].filterImage = "filters/xpro.jpg"
                    gloatherTmp[i].overlayType = 0
                }
                imageSlides = gloatherTmp
                val overlayType = gloatherTmp[0].overlayType

                if (!isFiltered) loadAudio(AppConfig.basePath + "/summer.m4a", "Summer")
                (glView!!.render.currentTitleText()!!).updateTransition(R.raw.fragment_title_transition_rotate)
                (glView!!.render.currentTitleText()!!).updateTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {

                        val render = glView!!.render
                        render.titleText = TitleText("themes/titles/img_summer.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.updateTitle()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            8 -> {
                val imgPath = "themes/sky.txt"
                val gloatherTmp = imageSlides
                val timeDuration = ArrayList<Float>()
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(baseContext.assets.open(imgPath)))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    while (true) {
                        val sCurrentLine = br!!.readLine() ?: break
                        timeDuration.add(sCurrentLine.toFloat())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    br!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val listEffect = intArrayOf(R.raw.fragment_transition_pinwheel, R.raw.fragment_transition_dreamy,
                        R.raw.fragment_transition_ripple, R.raw.fragment_transition_directional_left_right,
                        R.raw.fragment_transition_water_drop, R.raw.fragment_transition_directional_vertical,
                        R.raw.fragment_transition_squeeze)
                // Slides from index 7 on use 3.0 s and a random transition from indices 3..6.
                // filterImage is not set in this theme, so each slide keeps whatever it held
                // before.
                for (i in gloatherTmp.indices) {
                    if (i < 7) {
                        gloatherTmp[i].duration = timeDuration[i]
                        gloatherTmp[i].transitionRes = listEffect[i]
                    } else {
                        gloatherTmp[i].duration = 3.0f
                        gloatherTmp[i].transitionRes = listEffect[Random.nextInt(3, 7)]
                    }

                    gloatherTmp[i].filterRes = R.raw.fragment_filter_normal
                    gloatherTmp[i].overlayType = 0
                }
                imageSlides = gloatherTmp
                if (!isFiltered) loadAudio(AppConfig.basePath + "/sky.m4a", "Sky")
                (glView!!.render.currentTitleText()!!).updateTransition(R.raw.fragment_title_transition_rotate)
                (glView!!.render.currentTitleText()!!).updateTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleText = TitleText("themes/titles/img_sky.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.updateTitle()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            9 -> {
                val imgPath = "themes/vintage.txt"
                val gloatherTmp = imageSlides
                val timeDuration = ArrayList<Float>()
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(baseContext.assets.open(imgPath)))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    while (true) {
                        val sCurrentLine = br!!.readLine() ?: break
                        timeDuration.add(sCurrentLine.toFloat())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                try {
                    br!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val listEffect = intArrayOf(R.raw.fragment_transition_vintage, R.raw.fragment_transition_windowblindsvintage,
                        R.raw.fragment_transition_circle_open_vintage, R.raw.fragment_transition_vintage,
                        R.raw.fragment_transition_circle_open_vintage, R.raw.fragment_transition_vintage,
                        R.raw.fragment_transition_circle_open_vintage)

                // Slides from index 7 on use 2.5 s and a random transition from all seven entries,
                // indices 0..6. This theme reads the same duration file as theme 2, and it leaves
                // filterImage unchanged.
                for (i in gloatherTmp.indices) {
                    if (i < 7) {
                        gloatherTmp[i].duration = timeDuration[i]
                        gloatherTmp[i].transitionRes = listEffect[i]
                    } else {
                        gloatherTmp[i].duration = 2.5f
                        gloatherTmp[i].transitionRes = listEffect[Random.nextInt(0, 7)]
                    }
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_old
                    gloatherTmp[i].overlayType = 0
                }
                imageSlides = gloatherTmp

                if (!isFiltered) loadAudio(AppConfig.basePath + "/vintage.m4a", "Vintage")
                (glView!!.render.currentTitleText()!!).updateTransition(R.raw.fragment_title_transition_rotate)
                (glView!!.render.currentTitleText()!!).updateTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleText = TitleText("themes/titles/img_vintage.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.updateTitle()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            else -> {
            }
        }
        // imageSlides must hold at least one slide here, because slide 0 is refreshed after the
        // view receives the new list.
        themeIndex = t
        imageSlides.size
        updateTotalTime()
        glView!!.setSlides(imageSlides, t)
        imageSlides[0].refresh()
        // The audio is rewound and cut to the slide total in milliseconds. For five slides of 2.0
        // s the length is 10000. This is skipped when isFiltered is true, so a filter-only reapply
        // keeps the user's audio window.
        if (audioInfo != null && !isFiltered) {
            audioInfo!!.setOffset(0L)
            var sum = 0f
            for (i in imageSlides.indices) {
                sum += (imageSlides[i].duration)
            }
            audioInfo!!.setLength((sum * 1000).toLong())
        }
    }

    /**
     * This handles back and cancel. Open panels are checked in a fixed order: filter, transition,
     * clip, effect, sticker, then text, and only the first open one is handled. The exit dialog
     * appears only when none of them is visible. isReady is true when entered from the back button
     * and false when entered from the cancel-apply button.
     */
    fun handleExit() {
        if (filterFragment != null) {
            // With isReady true and the "don't show again" preference unset, a reminder dialog is
            // shown and the back press is consumed. The checkbox writes that preference as it is
            // toggled.
            if (filterFragment!!.isVisible && !isCheckItemSaved && isReady) {
                val alertDialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStylee)
                val promptView = layoutInflater.inflate(R.layout.dialapp_upddes, null)
                val checkBox = promptView.findViewById<CheckBox>(R.id.checkBox)

                alertDialog.setTitle("Save Changes")
                alertDialog.setMessage("Please Save the changes before exit.\n\nClick on 'Apply Filter' button to save.")
                alertDialog.setView(promptView)
                alertDialog.setNegativeButton("Cancel", null)
                alertDialog.setPositiveButton("OK") { dialog, id -> dialog.dismiss() }
                val showAlert = alertDialog.create()
                showAlert.show()
                checkBox.setOnCheckedChangeListener { button, isChecked ->
                    if (button.isChecked) {
                        saveCheckItem(this@SlideShowActivity, true)
                    } else {
                        saveCheckItem(this@SlideShowActivity, false)
                    }
                }

                if (!isCheckItemSaved) {
                    showAlert.show()
                    return
                } else {
                    showAlert.hide()
                }
            } else if (filterFragment!!.isVisible) {
                fragmentNavigator!!.closeFragment(filterFragment!!)
                glView!!.restoreSlides()
                imageSlides = glView!!.render.slides
                hideApplyButtons()
                val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                txtToolBar.text = resources.getString(R.string.edit)
                isReady = true
                return
            }
        }

        if (transitionFragment != null) {
            if (transitionFragment!!.isVisible && !isCheckItemSaved && isReady) {
                val alertDialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStylee)
                val promptView = layoutInflater.inflate(R.layout.dialapp_upddes, null)
                val checkBox = promptView.findViewById<CheckBox>(R.id.checkBox)
                alertDialog.setTitle("Save Changes")
                alertDialog.setMessage("Please Save the changes before exit.\n\nClick on 'Apply Transition' button to save.")
                alertDialog.setView(promptView)
                alertDialog.setNegativeButton("Cancel", null)
                alertDialog.setPositiveButton("OK") { dialog, id -> dialog.dismiss() }
                val showAlert = alertDialog.create()
                showAlert.show()
                checkBox.setOnCheckedChangeListener { button, isChecked ->
                    if (button.isChecked) {
                        saveCheckItem(this@SlideShowActivity, true)
                    } else {
                        saveCheckItem(this@SlideShowActivity, false)
                    }
                }

                if (!isCheckItemSaved) {
                    showAlert.show()
                    return
                } else {
                    showAlert.hide()
                }
            } else if (transitionFragment!!.isVisible) {
                fragmentNavigator!!.closeFragment(transitionFragment!!)
                glView!!.restoreSlides()
                imageSlides = glView!!.render.slides
                hideApplyButtons()
                val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                txtToolBar.text = resources.getString(R.string.edit)
                isReady = true
                return
            }
        }

        if (clipFragment != null) {
            if (clipFragment!!.isVisible && !isCheckItemSaved && isReady) {
                val alertDialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStylee)
                val promptView = layoutInflater.inflate(R.layout.dialapp_upddes, null)
                val checkBox = promptView.findViewById<CheckBox>(R.id.checkBox)
                alertDialog.setTitle("Save Changes")
                alertDialog.setMessage("Please Save the changes before exit.\n\nClick on 'Apply Clip' button to save.")
                alertDialog.setView(promptView)
                alertDialog.setNegativeButton("Cancel", null)
                alertDialog.setPositiveButton("OK") { dialog, id -> dialog.dismiss() }
                val showAlert = alertDialog.create()
                showAlert.show()
                checkBox.setOnCheckedChangeListener { button, isChecked ->
                    if (button.isChecked) {
                        saveCheckItem(this@SlideShowActivity, true)
                    } else {
                        saveCheckItem(this@SlideShowActivity, false)
                    }
                }

                if (!isCheckItemSaved) {
                    showAlert.show()
                    return
                } else {
                    showAlert.hide()
                }
            } else if (clipFragment!!.isVisible) {
                if (!glView!!.running) {
                    showApplyBar(getString(R.string.apply_clip), 0)
                } else {
                    hideApplyButtons()
                }
                if (clipFragment!!.isDurationChanged()) {

                    return
                } else if (clipFragment!!.isBackgroundChanged()) {
                    glView!!.render.previewFilter = null
                    glView!!.requestRender()
                    return
                } else {
                    // After restore, the seek bar gets the current bitmaps and slides. The total
                    // shown is the raw float sum of durations.
                    glView!!.restoreSlides()
                    findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmap = bitmaps!!
                    findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmapObj = imageSlides
                    var mInfoValue = 0f
                    for (value in imageSlides) mInfoValue += value.duration
                    findViewById<TextView>(R.id.tv_total_time).text = mInfoValue.toString()

                    fragmentNavigator!!.closeFragment(clipFragment!!)
                    hideApplyButtons()
                    glView!!.setScale(false)
                    val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                    txtToolBar.text = resources.getString(R.string.edit)
                    isReady = true
                    return
                }
            }
        }


        // Closing the effect panel puts back the edit-tab layout: fragment aligned to the top,
        // pager at 120sdp, function area at 220sdp, fragment at 160sdp, and seek bar view type 0.
        if (effectFragment != null && effectFragment!!.isVisible) {
            findViewById<ImageView>(R.id.img_add_effect).visibility = View.GONE
            findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
            findViewById<CustomViewPager>(R.id.view_pager).visibility = View.VISIBLE
            fragmentNavigator!!.closeFragment(effectFragment!!)
            val params = findViewById<FrameLayout>(R.id.fragment).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            findViewById<FrameLayout>(R.id.fragment).layoutParams = params
            findViewById<FrameLayout>(R.id.fragment).requestLayout()
            findViewById<CustomViewPager>(R.id.view_pager).layoutParams.height = resources
                    .getDimensionPixelSize(R.dimen._120sdp)
            findViewById<CustomViewPager>(R.id.view_pager).requestLayout()

            findViewById<RelativeLayout>(R.id.layout_function).layoutParams.height = resources
                    .getDimensionPixelSize(R.dimen._220sdp)
            findViewById<RelativeLayout>(R.id.layout_function).requestLayout()
            findViewById<FrameLayout>(R.id.fragment).layoutParams.height = resources
                    .getDimensionPixelSize(R.dimen._160sdp)

            val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
            txtToolBar.text = resources.getString(R.string.edit)

            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setViewType(0)
            val editTxt = findViewById<TextView>(R.id.txt_toolbar)
            editTxt.text = resources.getString(R.string.edit)
            return
        }


        if (stickerFragment != null && stickerFragment!!.isVisible) {

            // The first back press closes an open sticker category (selectedPosition != -1). Only
            // a back press with no category open closes the panel.
            var processed = false
            // An open sticker category is closed first; only a second back press leaves the fragment
            if (stickerFragment!!.categoryAdapter!!.selectedPosition != -1) {
                val recyclerView = stickerFragment!!.view!!.findViewById<RecyclerView>(R.id.rv_sticker)
                recyclerView.visibility = View.GONE
                stickerFragment!!.categoryAdapter!!.selectedPosition = -1
                stickerFragment!!.stickerAdapter!!.stickers = ArrayList()
                stickerFragment!!.categoryAdapter!!.notifyDataSetChanged()
                stickerFragment!!.stickerAdapter!!.notifyDataSetChanged()
                processed = true

            }
            if (!processed) {

                fragmentNavigator!!.closeFragment(stickerFragment!!)
                val params = findViewById<FrameLayout>(R.id.fragment).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                findViewById<FrameLayout>(R.id.fragment).layoutParams = params
                findViewById<FrameLayout>(R.id.fragment).requestLayout()
                findViewById<CustomViewPager>(R.id.view_pager).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._120sdp)
                findViewById<CustomViewPager>(R.id.view_pager).requestLayout()

                findViewById<RelativeLayout>(R.id.layout_function).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._220sdp)
                findViewById<RelativeLayout>(R.id.layout_function).requestLayout()
                findViewById<FrameLayout>(R.id.fragment).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._160sdp)

                val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                txtToolBar.text = resources.getString(R.string.edit)

                findViewById<CustomSeekBarVideo>(R.id.seek_custom).setViewType(0)
                findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
                findViewById<CustomViewPager>(R.id.view_pager).visibility = View.VISIBLE
            }
            return
        }

        if (textFragment != null && textFragment!!.isVisible) {
            fragmentNavigator!!.closeFragment(textFragment!!)
            return
        }
        // ExitDialog is held in a Ref so that its listener can reach the same dialog instance.
        val obj = Ref.ObjectRef<ExitDialog>()
        obj.element = ExitDialog(this)
        obj.element.listener = ExitDialogListener(this, obj)
        obj.element.show()
    }

    /**
     * This toggles between pause and play. Before either, the audio end is recomputed as startTime
     * plus the slide total in ms. For startTime 1500 and durations 2 + 2 + 3 the end is 1500 +
     * 7000 = 8500.
     */
    fun togglePlay() {

        audioInfo?.let { audioInfo ->
            audioInfo.endTime = (audioInfo.startTime + imageSlides.fold(0f) { acc, value -> acc + value.duration } *
                    1000).toLong()
        }

        // While a transition, filter or clip panel is open, pausing brings back the apply bar with
        // its current text and color. Starting playback hides the bar, so changes cannot be
        // applied mid-play.
        if ((transitionFragment != null && transitionFragment!!.isVisible) ||
                (filterFragment != null && filterFragment!!.isVisible) ||
                (clipFragment != null && clipFragment!!.isVisible)) {
            if (glView!!.running) {
                showApplyBar(null, null)
            } else {
                hideApplyButtons()
            }
        }

        // Seek bar touch is enabled only while paused.
        if (glView!!.running) {
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setTouch(true)
            findViewById<ImageView>(R.id.img_play).setImageResource(R.drawable.ic_play)
            glView!!.pause()
        } else {
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setTouch(false)
            findViewById<ImageView>(R.id.img_play).setImageResource(R.drawable.invisible)
            val playerView = glView!!
            // Resume a paused slideshow, or start playback with the music from its offset
            if (playerView.isPaused) {
                // A resumed slideshow recovers the loop parity and the current slide's frame
                // count. For a 2.5 s slide at 28 fps, that is 70 frames.
                playerView.isEvenLoop = playerView.renderer.loopCount % 2 == 0
                playerView.slideFrames = (playerView.renderer.slides[playerView.currentIndex].duration * playerView.frameRate).toInt()
                if (playerView.mediaPlayer != null) {
                    playerView.timer?.cancel()
                    val audio = playerView.audio!!
                    // When resuming, the timer spans the whole audio window, endTime - startTime.
                    // Playback itself is repositioned to audioOffset + startTime.
                    playerView.timer = playerView.ResumeTimer(audio.endTime - audio.startTime, 100L)
                    playerView.timer!!.start()
                    playerView.mediaPlayer!!.start()
                    if (playerView.mediaPlayer != null) {
                        playerView.mediaPlayer!!.seekTo((playerView.audioOffset + playerView.audio!!.startTime).toInt())
                    }
                }
                playerView.isPaused = false
            } else if (playerView.mediaPlayer != null) {
                val audio = playerView.audio!!
                // On a fresh start, the timer covers only what is left after the offset. For start
                // 0, offset 3000 and end 10000, that is 7000 ms.
                playerView.timer = playerView.PlayTimer(audio.endTime - (audio.startTime + playerView.audioOffset), 100L)
                val offset = playerView.audioOffset
                val startTime = playerView.audio!!.startTime
                playerView.mediaPlayer?.seekTo((offset + startTime).toInt())
                playerView.mediaPlayer!!.start()
                playerView.timer!!.start()
            }
            // isStarted is set on every play, whether or not there is music.
            playerView.isStarted = true
        }
    }

    fun hideApplyButtons() {
        findViewById<TextView>(R.id.tv_apply).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel_apply).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_seek_bar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_time).visibility = View.VISIBLE
    }

    override fun getSticker(): StickerPanel {
        return stickerPanel!!
    }

    fun isPlaying(): Boolean {
        return glView!!.running
    }

    /**
     * Position -1 clears the preview filter. Any other position becomes the current slide, and the
     * filter task is queued on the GL thread.
     */
    override fun setFilter(selectedImagePosition: Int, assetPath: Int?) {
        if (selectedImagePosition != -1) {
            val view = glView!!
            view.currentIndex = selectedImagePosition
            view.queueEvent(ApplyFilterTask(view, assetPath))
        } else {
            glView!!.render.previewFilter = null
            glView!!.requestRender()
        }
    }

    /**
     * With a file path, the overlay is applied on the GL thread. Without one, the renderer is
     * updated directly and a render is requested.
     */
    override fun setOverlay(selectedImagePosition: Int, currentOverlay: Int, filePath: String?, renderType: Int) {
        val view = glView!!
        if (filePath != null) {
            view.queueEvent(ApplyOverlayTask(view, selectedImagePosition, currentOverlay, filePath, renderType))
        } else {
            view.renderer.updateOverlay(selectedImagePosition, currentOverlay, renderType, true)
            view.requestRender()
        }
    }

    /**
     * Slide positions are counted in frames at 28 per second of slide duration, and each slide is
     * truncated on its own before summing. For durations 2.0 and 2.1 and slidePos 2, that is 56 +
     * 58 = 114. The final increment makes it 115, one frame past the preceding slides' total.
     * onSlideSelected repeats the same arithmetic, so the seek bar and the GL view always receive
     * the same number.
     */
    override fun seekToSlide(slidePos: Int) {
        var progress = 0
        for (i in 0 until slidePos) {
            progress += (imageSlides[i].duration * 28).toInt()
        }
        // The increment moves the position just past the boundary between the previous slide and
        // slidePos. With slidePos 0 the result is 1, not 0.
        progress++
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(progress.toLong())

        var frame = 0
        for (i in 0 until slidePos) {
            frame += (imageSlides[i].duration * 28).toInt()
        }
        frame++
        glView!!.seekTo(slidePos, frame)
    }

    /**
     * This drops the selected sticker and its icon, then tells the handler that the selection is
     * gone.
     */
    override fun clearStickerSelection() {
        stickerView!!.setCurrentIcon(null)
        stickerView!!.setHandlingSticker(null)
        val listener = stickerView!!.onStickerOperationListener!! as StickerOperationHandler
        listener.onSelectionCleared()
        stickerView!!.invalidate()
        stickerView!!.invalidate()
    }

    /**
     * When text or color is null, the bar keeps its earlier text and background and is only shown
     * again.
     */
    fun showApplyBar(text: String?, color: Int?) {
        if (text != null && color != null) {
            findViewById<TextView>(R.id.tv_apply).text = text
            findViewById<RelativeLayout>(R.id.layout_seek_bar).setBackgroundColor(color)
        }
        findViewById<TextView>(R.id.tv_apply).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel_apply).visibility = View.VISIBLE
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_time).visibility = View.GONE
    }

    /**
     * An empty key opens the dialog for a new subtitle. Otherwise the first subtitle with that id
     * is loaded, and the cursor is placed after its text. The Ref lets the listener see which
     * subtitle, if any, is being edited.
     */
    fun showSubtitleDialog(key: String, isShowDelete: Boolean) {
        val editSubTitle = SubtitleDialog(this@SlideShowActivity, isShowDelete)
        editSubTitle.show()

        val obj = Ref.ObjectRef<SubtitleItem?>()
        obj.element = null
        if (key != "") {
            val listSubtitle = ArrayList<SubtitleItem>()
            for (sub in subtitleItems) {
                if (sub.subtitleObj.id == key) {
                    listSubtitle.add(sub)
                }
            }
            if (!listSubtitle.isEmpty()) {
                obj.element = listSubtitle[0]
                val p = listSubtitle[0].subtitleObj
                val textEdit = p.text!!
                if (editSubTitle.findViewById<EditTextBold>(R.id.edt_title_video) != null) {
                    (editSubTitle.findViewById<EditTextBold>(R.id.edt_title_video)).setText(textEdit)
                }
                editSubTitle.findViewById<EditTextBold>(R.id.edt_title_video).setSelection(editSubTitle.findViewById<EditTextBold>(R.id.edt_title_video).text.length)
            }
        }
        editSubTitle.listener = SubtitleDialogListener(this, editSubTitle, isShowDelete, obj)
    }

    /**
     * An empty path clears the audio. Otherwise the file is opened only to read its duration in
     * ms. An existing AudioInfo is reused, and its start, end and volume are reset to 0, the full
     * duration and 100.
     */
    fun loadAudio(path: String, title: String) {
        if (path != "") {
            val mInfoCursor = MediaPlayer()

            try {
                mInfoCursor.setDataSource(FileInputStream(path).fd)
                mInfoCursor.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            mInfoCursor.duration
            if (audioInfo == null) {
                audioInfo = AudioInfo()
                audioInfo!!.volume = 100
            }
            audioInfo!!.path = path
            audioInfo!!.name = title
            audioInfo!!.startTime = 0
            audioInfo!!.duration = mInfoCursor.duration.toLong()
            audioInfo!!.endTime = mInfoCursor.duration.toLong()
            audioInfo!!.volume = 100

            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(0)
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setAudioInfo(audioInfo!!)
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).invalidate()
        } else {
            audioInfo = null
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(0)
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setAudioInfo(audioInfo)
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).invalidate()
        }
        // Playback is reset before the view receives the new audio.
        glView!!.resetPlayback()
        glView!!.setAudio(audioInfo)
    }

    @SuppressLint("SetTextI18n")
    fun updateTotalTime() {
        var mInfoValue = 0f
        totalDuration = imageSlides.fold(0f) { total, next -> total + next.duration }
        for (i in imageSlides.indices) {
            mInfoValue += (imageSlides[i].duration)
        }
        mInfoValue = totalDuration
        (findViewById<View>(R.id.tv_total_time) as TextView).text = "" + mInfoValue
        // The bar's max is the total duration in ms. For slides of 2.0, 2.5 and 3.0 s it is 7500.
        seekBar!!.max = (totalDuration * 1000).toLong().toInt()
        seekBar!!.progressDrawable.setColorFilter(resources.getColor(R.color.colorAccent1), PorterDuff.Mode.SRC_IN)
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmapObj = imageSlides
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).invalidate()
    }

    /**
     * This uses the same 28-frames-per-second arithmetic as seekToSlide. For durations 2.5, 2.5
     * and i = 2 it gives 70 + 70 + 1 = 141 for both the seek bar progress and the GL frame.
     */
    override fun onSlideSelected(i: Int) {
        var progress = 0
        for (index in 0 until i) {
            progress += (imageSlides[index].duration * 28).toInt()
        }
        progress++
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(progress.toLong())

        var frame = 0
        for (index in 0 until i) {
            frame += (imageSlides[index].duration * 28).toInt()
        }
        frame++
        glView!!.seekTo(i, frame)
    }

    /**
     * Slides from a draft are kept. The loaded slides are used only when imageSlides is still
     * empty. Bitmaps are copied into new lists owned by this activity.
     */
    override fun onSlidesPrepared(slides: ArrayList<ImageSlideObj>, bitmaps: ArrayList<Bitmap>, blurBitmaps: ArrayList<Bitmap>) {
        if (imageSlides.isEmpty()) {
            imageSlides = slides
        }
        this.bitmaps = ArrayList<Bitmap>()
        this.bitmaps!!.addAll(bitmaps)
        this.blurBitmaps = ArrayList<Bitmap>()
        this.blurBitmaps!!.addAll(blurBitmaps)
        totalDuration = imageSlides.fold(0f) { acc, next -> acc + next.duration }
        for (i in imageSlides.indices) {
            imageSlides[i].duration
        }
        (findViewById<View>(R.id.txt_toolbar) as TextView).text = resources.getString(R.string.edit)
        val themeFragment = ThemeFragment()
        themeFragment.listener = this
        themeFragment.bitmaps.addAll(this.bitmaps!!)
        themeFragment.slides.addAll(imageSlides)
        themeFragment.themeIndex = themeIndex
        musicFragment = MusicFragment()
        musicFragment!!.listener = this

        editFragment = EditFragment()
        editFragment!!.listener = this

        tabAdapter = TabAdapter(this, supportFragmentManager)
        tabAdapter!!.addFragment(editFragment!!, R.drawable.ic_edfdfdit)
        tabAdapter!!.addFragment(musicFragment!!, R.drawable.ic_musfdfdic)

        findViewById<CustomViewPager>(R.id.view_pager).offscreenPageLimit = 1
        findViewById<CustomViewPager>(R.id.view_pager).adapter = tabAdapter
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<CustomViewPager>(R.id.view_pager))
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(this)
        var tab: TabLayout.Tab
        for (i in 0 until findViewById<TabLayout>(R.id.tab_layout).tabCount) {
            tab = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)!!
        }
        selectedTab = findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!
        selectedTab!!.select()


        findViewById<TextViewBold>(R.id.tv_save).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_play).setOnClickListener(this)
        findViewById<TextViewBold>(R.id.tv_apply).setOnClickListener(this)
        findViewById<TextViewBold>(R.id.tv_cancel_apply).setOnClickListener(this)

        seekBar = findViewById(R.id.seek_bar)
        findViewById<AppCompatImageView>(R.id.img_add_effect).setOnClickListener(this)

        val t_trans = TitleText(title, Typeface.createFromAsset(assets, "fonts/Montserrat-Bold.ttf"),
                R.raw.fragment_title_transition_zoom)
        glView = SlideShowView(baseContext,
                t_trans,
                this.bitmaps!!, this.blurBitmaps!!,
                imageSlides, frameListener, this)

        var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        glView!!.layoutParams = params
        (findViewById<View>(R.id.fr_slideshow) as FrameLayout).addView(glView)


        // stickerView is added after glView, so the FrameLayout draws stickers above the
        // slideshow.
        stickerView = StickerView(this)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        stickerView!!.layoutParams = params

        stickerView!!.setShowBorder(true)
        stickerView!!.setShowIcons(true)
        stickerView!!.setBringToFrontCurrentSticker(true)

        closeIcon = StickerIcon(ContextCompat.getDrawable(this, R.drawable.z_closedf_white), 0)
        closeIcon!!.iconEvent = DeleteIconEvent()
        resizeIcon = StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_resize_sticker), 3)
        resizeIcon!!.iconEvent = ZoomIconEvent()
        editIcon = StickerIcon(ContextCompat.getDrawable(this, R.drawable.z_edit_stifdfck), 1)
        editIcon!!.iconEvent = EditStickerEvent(this)

        stickerView!!.setIcons(Arrays.asList(closeIcon, resizeIcon,
                editIcon))
        // clearStickerSelection casts this listener back to StickerOperationHandler, so it must
        // stay of that type.
        stickerView!!.onStickerOperationListener = StickerOperationHandler(this)

        (findViewById<View>(R.id.fr_slideshow) as FrameLayout).addView(stickerView)

        val text = Ref.FloatRef()
        val displayMode = Ref.FloatRef()
        val isLocked = Ref.BooleanRef()

        (findViewById<View>(R.id.fr_slideshow) as FrameLayout).post(StickerLayoutTask(this, text, displayMode, isLocked))

        findViewById<CustomSeekBarVideo>(R.id.seek_custom).visibility = View.VISIBLE
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmap = this.bitmaps!!
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmapObj = imageSlides
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).setSeekBarCustomListener(this)
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).setOnClickComponentListener(this)
        findViewById<TextView>(R.id.tv_total_time).text = resources.
                getString(R.string.total_time) + " " + totalDuration

        // isFiltered is true here, so the theme does not load its own music. The default track
        // loaded below stays in place.
        applyTheme(themeIndex, true)
        glView!!.setAudio(audioInfo)
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).setAudioInfo(audioInfo)

        progressDialog!!.messageView.text = resources.getString(R.string.prepare)
        // The default track is copied from raw resources the first time only. Either branch ends
        // with it loaded as audio: copyRawToFile calls loadAudio when it finishes.
        val file = File(AppConfig.basePath + "/music1.mp3")
        if (!file.exists()) {
            try {
                if (!File(AppConfig.basePath).exists()) {
                    File(AppConfig.basePath).mkdirs()
                }
                val outFile = File(AppConfig.basePath)
                if (outFile.mkdirs() || outFile.isDirectory) {
                    this.copyRawToFile(R.raw.music1, AppConfig.basePath + File.separator + "music1.mp3")
                }
            } catch (e: IOException) {
                e.printStackTrace()
                e.message
            }

        } else {
            loadAudio(file.absolutePath, "default")
        }

        // This runs 500 ms later on the UI thread. Playback starts first, and then every slide is
        // reset to 2.0 s with the normal transition and filter. That overrides the durations and
        // effects that applyTheme above, or a loaded draft, had just set.
        Handler().postDelayed({
            togglePlay()

            val gloatherTmp = imageSlides
            // There are 28 entries, matched to slides by index. A slide at index 28 or beyond
            // throws inside the try after its duration, transition and filter are already set, so
            // it keeps its previous transitionImage.
            val listPath = arrayOf("transitions/gradient4.png", "transitions/gradient5.png", "transitions/gradient6.png",
                    "transitions/gradient7.png", "transitions/gradient8.png", "transitions/gradient9.png",
                    "transitions/gradient5.png", "transitions/gradient4.png", "transitions/gradient5.png", "transitions/gradient6.png",
                    "transitions/gradient7.png", "transitions/gradient8.png", "transitions/gradient9.png", "transitions/gradient5.png",
                    "transitions/gradient4.png", "transitions/gradient5.png", "transitions/gradient6.png", "transitions/gradient7.png",
                    "transitions/gradient8.png", "transitions/gradient9.png", "transitions/gradient5.png", "transitions/gradient4.png", "transitions/gradient5.png",
                    "transitions/gradient6.png", "transitions/gradient7.png", "transitions/gradient8.png", "transitions/gradient9.png", "transitions/gradient5.png")
            val size = gloatherTmp.size

            for (i in 0 until size) {
                try {
                    gloatherTmp[i].duration = 2.0f
                    gloatherTmp[i].transitionRes = R.raw.fragment_transition_normal
                    gloatherTmp[i].filterRes = R.raw.fragment_filter_normal
                    gloatherTmp[i].transitionImage = listPath[i]
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            imageSlides = gloatherTmp
            // The refresh runs on the GL thread, after the slide list above has been changed in
            // place.
            glView!!.queueEvent(ThemeRefreshTask(this@SlideShowActivity))
        }, 500)
    }

    /**
     * The slide index is shown as a percentage and also used as the progress value.
     */
    override fun onSlideChanged(index: Int) {
        progressDialog!!.progressBar.progress = index
        progressDialog!!.messageView.text = resources.getString(R.string.loading_image) + " " + index + "%"
    }

    /**
     * Each tab sets its own panel layout, toolbar title and seek bar view type. The music tab uses
     * view type 1, and the others use view type 0.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tabPosition = tab!!.position
        when {
            tabPosition == 0 -> {
                if (textFragment != null && textFragment!!.isVisible) {
                    fragmentNavigator!!.closeFragment(textFragment!!)
                }
                val params = findViewById<FrameLayout>(R.id.fragment).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                findViewById<FrameLayout>(R.id.fragment).layoutParams = params
                findViewById<FrameLayout>(R.id.fragment).requestLayout()
                findViewById<CustomViewPager>(R.id.view_pager).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._120sdp)
                findViewById<CustomViewPager>(R.id.view_pager).requestLayout()

                findViewById<RelativeLayout>(R.id.layout_function).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._220sdp)
                findViewById<RelativeLayout>(R.id.layout_function).requestLayout()
                findViewById<FrameLayout>(R.id.fragment).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._160sdp)

                val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                txtToolBar.text = resources.getString(R.string.edit)

                findViewById<CustomSeekBarVideo>(R.id.seek_custom).setViewType(0)
            }
             tabPosition == 1 -> {
                 val params = findViewById<FrameLayout>(R.id.fragment).layoutParams as RelativeLayout.LayoutParams
                 params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                 findViewById<FrameLayout>(R.id.fragment).layoutParams = params
                 findViewById<FrameLayout>(R.id.fragment).requestLayout()
                 findViewById<CustomViewPager>(R.id.view_pager).layoutParams.height = resources
                         .getDimensionPixelSize(R.dimen._90sdp)
                 findViewById<CustomViewPager>(R.id.view_pager).requestLayout()

                 findViewById<RelativeLayout>(R.id.layout_function).layoutParams.height = resources
                         .getDimensionPixelSize(R.dimen._220sdp)
                 findViewById<RelativeLayout>(R.id.layout_function).requestLayout()
                 findViewById<FrameLayout>(R.id.fragment).layoutParams.height = resources
                         .getDimensionPixelSize(R.dimen._180sdp)
                 findViewById<FrameLayout>(R.id.fragment).requestLayout()

                 val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                 txtToolBar.text = resources.getString(R.string.music)

                 findViewById<CustomSeekBarVideo>(R.id.seek_custom).setViewType(1)
                 musicFragment!!.adapter.notifyDataSetChanged()
             }
            tabPosition == 2 -> {
                if (textFragment != null && textFragment!!.isVisible) {
                    fragmentNavigator!!.closeFragment(textFragment!!)
                }
                val params = findViewById<FrameLayout>(R.id.fragment).layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                findViewById<FrameLayout>(R.id.fragment).layoutParams = params
                findViewById<FrameLayout>(R.id.fragment).requestLayout()
                findViewById<CustomViewPager>(R.id.view_pager).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._100sdp)
                findViewById<CustomViewPager>(R.id.view_pager).requestLayout()

                findViewById<RelativeLayout>(R.id.layout_function).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._200sdp)
                findViewById<RelativeLayout>(R.id.layout_function).requestLayout()
                findViewById<FrameLayout>(R.id.fragment).layoutParams.height = resources
                        .getDimensionPixelSize(R.dimen._200sdp)

                val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                txtToolBar.text = resources.getString(R.string.theme)

                findViewById<CustomSeekBarVideo>(R.id.seek_custom).setViewType(0)

            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }


    /**
     * Request 114 loads the picked images with this activity as the callback. Request 113 passes
     * them to AddImagesCallback. Request 222 loads the picked song and rescans songs in the
     * background. Each result must carry its extras, or the non-null assertions throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 114) {
            resultCode.toString()
            if (resultCode == Activity.RESULT_OK) {
                val resultImage = data!!.getStringArrayListExtra("STRING_PATH_IMAGES")
                resultImage!!.size.toString()
                progressDialog!!.show()
                LoadImagesTask(this, this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resultImage)
            }
        } else if (requestCode == 113) {
            resultCode.toString()
            if (resultCode == Activity.RESULT_OK) {
                val resultImage = data!!.getStringArrayListExtra("STRING_PATH_IMAGES")
                resultImage!!.size.toString()
                progressDialog!!.show()
                LoadImagesTask(this, AddImagesCallback(this, resultImage))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resultImage)
            }
        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                SongScanTask().execute()
                val path = data!!.getStringExtra("STRING_PATH_SONG")
                val title = data.getStringExtra("STRING_SONG_NAME")

                loadAudio(path!!, title!!)
            }
        }
    }

    /**
     * Back is blocked while the export dialog is showing.
     */
    override fun onBackPressed() {
        if (exportDialog != null && exportDialog!!.isShowing) {
            Toast.makeText(this@SlideShowActivity, R.string.the_export_running, Toast.LENGTH_SHORT).show()
            return
        }
        handleExit()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_save -> {
                val boxSave = Ref.ObjectRef<SaveDialog>()
                boxSave.element = SaveDialog(this@SlideShowActivity)
                boxSave.element.listener = SaveDialogListener(this, boxSave)
                boxSave.element.show()
            }
            R.id.img_back -> {
                isReady = true
                handleExit()
            }
            R.id.img_play -> {
                togglePlay()
            }
            // Transition and filter changes are applied only while paused. Playback is reset in
            // either case.
            R.id.tv_apply -> {
                if (transitionFragment != null && transitionFragment!!.isVisible) {
                    if (!glView!!.running) {
                        fragmentNavigator!!.closeFragment(transitionFragment!!)
                        hideApplyButtons()
                        glView!!.applySlides()
                    } else {
                        Toast.makeText(this,
                                R.string.cannot_change_transition_when_play_video,
                                Toast.LENGTH_SHORT).show()
                    }
                    glView!!.resetPlayback()
                }

                if (filterFragment != null && filterFragment!!.isVisible) {
                    if (!glView!!.running) {
                        fragmentNavigator!!.closeFragment(filterFragment!!)
                        hideApplyButtons()
                        glView!!.applySlides()
                    } else {
                        Toast.makeText(this,
                                R.string.cannot_change_filter_when_play_video, Toast.LENGTH_SHORT).show()
                    }
                    glView!!.resetPlayback()
                }

                // A changed duration or background is applied to the selected slide but keeps the
                // panel open. With neither changed, the panel's slides are committed and the panel
                // closes.
                if (clipFragment != null && clipFragment!!.isVisible) {
                    if (clipFragment!!.isDurationChanged()) {
                        val index = clipFragment!!.selectedIndex
                        val duration = clipFragment!!.selectedDuration

                        // Keep a copy of the slide so the change can be undone
                        val render = glView!!.render
                        render.undoStack.push(UndoItem(index, render.slides[index].copy()))

                        render.slides[index].duration = duration

                        imageSlides = glView!!.render.slides
                        updateTotalTime()

                        clipFragment!!.setDurationApplied(true)
                        val imageAdapter = clipFragment!!.imageAdapter
                        val selectedIndex = clipFragment!!.selectedIndex
                        val selectedDuration = clipFragment!!.selectedDuration
                        // The panel's list is updated by hand so that its item shows the applied
                        // duration without a full rebind.
                        imageAdapter.items[selectedIndex].duration = selectedDuration
                        imageAdapter.notifyItemChanged(selectedIndex, selectedDuration)

                        findViewById<TextView>(R.id.tv_apply).text = getString(R.string.apply_clip)
                        findViewById<TextView>(R.id.tv_cancel_apply).text = getString(R.string.cancel)
                    } else if (clipFragment!!.isBackgroundChanged()) {
                        clipFragment!!.setBackgroundApplied(true)

                        val colorAdapter = clipFragment!!.colorAdapter
                        clipFragment!!.selectedColor = colorAdapter.getItem(colorAdapter.selectedPosition)?.color

                        val index = clipFragment!!.selectedIndex
                        val img = clipFragment!!.selectedColor

                        val render = glView!!.render
                        render.undoStack.push(UndoItem(index, render.slides[index].copy()))
                        render.previewFilter = null

                        // A null color means the slide uses its blurred background instead of a
                        // solid color.
                        if (img == null) {
                            render.slides[index].isBlurBackground = true
                        } else {
                            render.slides[index].isBlurBackground = false
                            render.slides[index].backgroundColor = img
                        }

                        imageSlides = glView!!.render.slides

                        findViewById<TextView>(R.id.tv_apply).text = getString(R.string.apply_clip)
                        findViewById<TextView>(R.id.tv_cancel_apply).text = getString(R.string.cancel)
                    } else {
                        glView!!.applySlides()
                        fragmentNavigator!!.closeFragment(clipFragment!!)
                        hideApplyButtons()
                        glView!!.setScale(false)
                        imageSlides = glView!!.render.slides
                        glView!!.resetPlayback()
                    }
                }

                // Every apply path ends here. imageSlides is refreshed from the renderer, the
                // total text is updated, and the seek bar returns to 0.
                imageSlides = glView!!.render.slides
                var mInfoValue = 0f
                for (value in imageSlides) mInfoValue += value.duration
                findViewById<TextView>(R.id.tv_total_time).text = mInfoValue.toString()
                findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(0)
            }
            R.id.tv_cancel_apply -> {
                isReady = false
                handleExit()

            }
            R.id.img_add_effect -> {
                if (effectFragment != null && effectFragment!!.isVisible) {


                    if (glView!!.running) {
                        Toast.makeText(this,
                                R.string.cannot_add_subtitle_when_play_video, Toast.LENGTH_SHORT).show()

                    } else {
                        showSubtitleDialog("", true)

                    }
                }

            }
        }
    }

    /**
     * A draft restores title, slides, theme, image paths and audio from stored JSON. Otherwise the
     * title and paths come from the intent. Image loading always starts on the thread pool behind
     * the loading dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activ_slide_show)
        fragmentNavigator = FragmentNavigator(supportFragmentManager)
        imageSlides = ArrayList()
        subtitleItems = ArrayList()
        effectItems = ArrayList()
        gson = Gson()
        editDraft = intent.getBooleanExtra("STRING_EDIT_DRAFT", false)
        if (editDraft) {
            val draftJson = DraftStore.load()
            val draft = gson!!.fromJson(draftJson, Draft::class.java)
            title = draft.title
            imageSlides = draft.slides
            themeIndex = draft.themeIndex
            imagePaths = draft.imagePaths
            audioInfo = draft.audio
        } else {
            title = intent.getStringExtra("STRING_TITLE_VIDEO")
            imagePaths = intent.getStringArrayListExtra("STRING_PATH_IMAGES")
        }
        progressDialog = LoadingDialog(this)
        progressDialog!!.show()
        LoadImagesTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePaths)
    }

    /**
     * Leaving the screen pauses running playback. Before images finish loading glView is null, and
     * nothing is paused.
     */
    override fun onPause() {
        try {
            if (glView != null) {
                if (glView!!.running) {
                    togglePlay()
                }
            } else {
                throw NullPointerException()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * This rescans songs off the UI thread. Nothing is done with the result.
     */
    inner class SongScanTask : AsyncTask<Void, Void, Void?>() {

        override fun doInBackground(vararg sUrl: Void?): Void? {
            SongScanner.scan(baseContext)
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
        }
    }
}
