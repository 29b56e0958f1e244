/*
 * Runs the slideshow editor screen. onCreate takes image paths and a title from the intent, or a
 * whole project from a saved draft, and starts ImageLoadTask with this activity as its callback.
 * onSlidesPrepared then builds the PreviewGLView preview, the IconPanelView overlay for stickers
 * and subtitles, and the edit, music and theme tabs. It applies the theme and loads music, and 500
 * ms later it starts playback. imageSlides is the slide list the activity shares with the
 * renderer, and after most edits it is re-read from glView.render.imageSlides. glView, stickerView
 * and seekBar exist only once onSlidesPrepared has run, so most methods throw if they are called
 * earlier.
 */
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

import app.editor.ui.ImageSlideAdapter
import app.editor.ui.TabPagerAdapter
import app.render.task.ColorOverlayTask
import app.render.task.FilterTextureTask
import app.render.task.PreviewGLView
import app.callbacks.SlideshowCallback
import app.callbacks.RendererHost
import app.callbacks.markers.SubtitleMarker
import app.callbacks.markers.OverlayMarker
import app.callbacks.markers.PreviewMarker
import app.model.ClipInfo
import app.model.VideoProject
import app.model.TimelineState
import app.model.TrackState
import app.model.TitleObject
import app.model.ImageSlideBackup
import app.media.task.ImageLoadTask
import app.slideshow.callbacks.SlideshowCallbackImpl
import app.slideshow.callbacks.StickerTouchHandler
import app.slideshow.callbacks.SlideSeekHandler
import app.slideshow.callbacks.ActivityHolder
import app.slideshow.callbacks.SaveClickListener
import app.slideshow.callbacks.LayoutSizeTask
import app.slideshow.callbacks.StickerSelectionHandler
import app.slideshow.callbacks.SubtitleHandler
import app.slideshow.callbacks.TypefaceLoadTask
import app.ui.dialog.ExitDialog
import app.ui.dialog.ExportDialog
import app.ui.dialog.ExportingDialog
import app.ui.dialog.ProgressDialog
import app.ui.dialog.SaveDialog
import app.ui.dialog.SubtitleInputDialog
import app.slideshow.clip.SlideEditClipFragment
import app.slideshow.clip.EditToolsFragment
import app.slideshow.clip.SubtitleFragment
import app.slideshow.clip.FilterFragment
import app.slideshow.clip.MusicFragment
import app.slideshow.clip.StickerFragment
import app.slideshow.clip.AudioEditFragment
import app.slideshow.clip.ThemeFragment
import app.slideshow.clip.TransitionFragment
import video.slideshow.app.core.ui.sticker.view.DeleteIconEvent
import app.slideshow.sticker.view.PanelIcon
import app.slideshow.panel.SubtitleSticker
import app.slideshow.panel.IconPanelView
import video.slideshow.app.core.ui.sticker.view.ZoomIconEvent
import app.promo.AppConfig
import app.promo.AppPrefs
import app.navigation.FragmentNavigator
import app.slideshow.listener.ClickComponentListener
import app.slideshow.listener.SeekBarCustomListener
import android.media.MediaScannerConnection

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

/**
 * Implements the many callback interfaces its fragments, dialogs, tasks and the custom seek bar
 * call into. The preview it drives is held in glView. Tab positions 0, 1 and 2 hold the edit,
 * music and theme fragments, in the order onSlidesPrepared adds them, and onTabSelected relies on
 * that order.
 */
class SlideShowActivity : AppCompatActivity(), OverlayMarker, SubtitleMarker, RendererHost,
        AudioEditFragment.EditListener, View.OnClickListener, MusicFragment.TrackListener, SlideshowCallback,
        SlideEditClipFragment.EditClipListener, PreviewMarker, FilterFragment.SlideShowCallback, ImageSlideAdapter.SlideListener,
        TabLayout.OnTabSelectedListener, ThemeFragment.Callback, SeekBarCustomListener, ClickComponentListener {

    companion object {
        /**
         * Lives in the companion, so there is one value for every instance. onCreate sets it from
         * the intent extra or from the draft's paths, and passes it to ImageLoadTask.
         */
        @JvmField
        var imagePaths: ArrayList<String>? = null

        // The Java callers' accessors: the preview (also its music player), slides and dialog.
        @JvmStatic fun getGlView(activity: SlideShowActivity): PreviewGLView = activity.glView!!
        @JvmStatic fun getPreviewView(activity: SlideShowActivity): PreviewGLView = activity.glView!!
        @JvmStatic fun getMusicPlayer(activity: SlideShowActivity): PreviewGLView = activity.glView!!
        @JvmStatic fun getImageSlides(activity: SlideShowActivity): ArrayList<ImageSlideObj> = activity.imageSlides
        @JvmStatic fun getSlideList(activity: SlideShowActivity): ArrayList<ImageSlideObj> = activity.imageSlides
        @JvmStatic fun getProgressDialog(activity: SlideShowActivity): ProgressDialog = activity.progressDialog!!

        /**
         * This stores the "don't show again" choice under key "item" in the "CheckItem"
         * preferences.
         */
        @JvmStatic
        fun saveCheckItem(activity: SlideShowActivity, checked: Boolean) {
            val editor = activity.getSharedPreferences("CheckItem", Context.MODE_PRIVATE).edit()
            editor.putBoolean("item", checked)
            // apply writes to disk in the background, but it updates the in-memory preferences at
            // once. A read of isCheckItemSaved straight after this call already sees the new
            // value.
            editor.apply()
        }
    }

    /**
     * handleExit shows the save reminder only while this is true. img_back sets it to true before
     * calling handleExit, and tv_cancel_apply sets it to false. The cancel button therefore skips
     * the reminder and goes straight to the branch that closes the fragment and restores the
     * slides.
     */
    @JvmField var isReady: Boolean = true
    @JvmField var filterFragment: FilterFragment? = null
    @JvmField var transitionFragment: TransitionFragment? = null
    @JvmField var clipFragment: SlideEditClipFragment? = null
    lateinit var fragmentNavigator: FragmentNavigator
    @JvmField var musicFragment: MusicFragment? = null
    @JvmField var progressDialog: ProgressDialog? = null
    /**
     * Total slide length in seconds. updateTotalTime multiplies it by 1000 to set the max of
     * seekBar.
     */
    @JvmField var totalDuration: Float = 0.toFloat()
    /**
     * Selects a case in applyTheme. Only 1 to 9 change the slides, and a draft overwrites this
     * with its saved theme id.
     */
    @JvmField var themeIndex: Int = 1
    @JvmField var exportDialog: ExportDialog? = null
    @JvmField var exportingDialog: ExportingDialog? = null
    /**
     * Comes from the intent extra or the draft and may be null. Themes 2 to 9 put their own title
     * image in place only when this equals "", so a null title keeps the existing title object.
     */
    @JvmField var title: String? = ""
    lateinit var seekBar: SeekBar
    /**
     * Replaced from glView.render.imageSlides after restore and apply steps, so that the activity
     * and the renderer point at the same list.
     */
    @JvmField var imageSlides: ArrayList<ImageSlideObj> = ArrayList()
    /**
     * Filled in onSlidesPrepared with new lists holding the loader's bitmaps. These lists go to
     * the preview, the theme thumbnails and the seek bar.
     */
    @JvmField var bitmaps: ArrayList<Bitmap>? = null
    @JvmField var blurBitmaps: ArrayList<Bitmap>? = null
    @JvmField var glView: PreviewGLView? = null
    @JvmField val renderListener: ActivityHolder = ActivityHolder(this)
    @JvmField val frameListener: SlideSeekHandler = SlideSeekHandler(this)
    /**
     * Null means no music. startTime and endTime are in milliseconds, because loadAudio fills them
     * from MediaPlayer.duration and applyTheme and togglePlay derive them from seconds times 1000.
     */
    @JvmField var audioInfo: ClipInfo? = null
    var selectedTab: TabLayout.Tab? = null
    var tabAdapter: TabPagerAdapter? = null
    @JvmField var editFragment: EditToolsFragment? = null
    /**
     * Taken from the intent extra STRING_EDIT_DRAFT. When true, onCreate and onSlidesPrepared keep
     * the draft's slides, theme and music, and skip the resets a new video gets.
     */
    @JvmField var editDraft: Boolean = false
    @JvmField var gson: Gson? = null
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Reads the same file and key that saveCheckItem writes. The default is false, so the reminder
     * in handleExit keeps appearing until the check box has been ticked once.
     */
    val isCheckItemSaved: Boolean
        get() {
            val sharedPreferences = getSharedPreferences("CheckItem", Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean("item", false)
        }

    /**
     * The raw resource is copied in 1024-byte chunks. When read returns -1 (or 0) the copy is
     * complete, both streams are closed, and the file is loaded as the default audio.
     */
    fun copyRawToFile(resourceId: Int, outputFilePath: String) {
        val `is` = resources.openRawResource(resourceId)
        val fos = FileOutputStream(outputFilePath)
        val buf = ByteArray(1024)
        while (true) {
            try {
                val len = `is`.read(buf)
                if (len <= 0) {
                    `is`.close()
                    fos.close()
                    loadAudio(outputFilePath, "default")
                    return
                }
                // Only len bytes are written, because the last read may fill the buffer only in
                // part. A 2500-byte resource is copied as 1024, 1024 and then 452 bytes.
                fos.write(buf, 0, len)
            } catch (ex: Exception) {
                ex.printStackTrace()
                `is`.close()
                fos.close()
                return
            }
        }
    }

    /**
     * A null result is stored too, but a stored null reads back as null, so an id that is not in
     * the layout is looked up again on every call. Only updateStickers and updateSubtitles use
     * this cache, for the seek_custom view.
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

    /**
     * Sticker timeline entries. onSlidesPrepared hands this same list object to the seek bar as
     * listSticker, so entries added here also appear on the seek bar.
     */
    @JvmField var effectItems: ArrayList<TimelineState> = ArrayList()
    /**
     * Subtitle timeline entries. The seek bar gets this same list object as listSubtitle, and
     * showSubtitleDialog searches it by settings id.
     */
    @JvmField var trackList: ArrayList<TrackState> = ArrayList()
    var subtitleSticker: SubtitleSticker? = null

    @JvmField var stickerFragment: StickerFragment? = null
    @JvmField var subtitleFragment: SubtitleFragment? = null
    @JvmField var audioEditFragment: AudioEditFragment? = null

    /**
     * Overlay drawn on top of the preview. It is created in onSlidesPrepared and added to
     * fr_slideshow after glView.
     */
    @JvmField var stickerView: IconPanelView? = null
    @JvmField var closeIcon: PanelIcon? = null
    @JvmField var resizeIcon: PanelIcon? = null
    @JvmField var editIcon: PanelIcon? = null

    /**
     * This runs for each playback time. An item is shown while startTime <= currentTime <=
     * endTime, with both ends inclusive. Outside that window it is always removed and marked
     * inactive, and locked (active) keeps addSticker from being called again on every tick.
     */
    fun updateStickers(currentTime: Long) {

        // Holds the chosen sticker, so that it can be added after all the others.
        var last: TimelineState? = null

        for (item in effectItems) {

            // An item is set aside only when the seek bar's viewType is 3 and its sticker id
            // equals chooseStickerId. If several items match, each one is removed while in its
            // window, but only the last match in list order is kept for the final step.
            if ((findCachedView(R.id.seek_custom) as CustomSeekBarVideo).viewType == 3 && item.sticker.stickerId == (findCachedView(R.id.seek_custom) as CustomSeekBarVideo).chooseStickerId) {
                val startTimeStickerItem = item.startTime
                val endTimeStickerItem = item.endTime
                if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                    val stickerObj = item.sticker
                    stickerView!!.removeSticker(stickerObj)
                    item.locked = false
                }
                last = item
            } else {
                // Update active status
                val startTimeStickerItem = item.startTime
                val endTimeStickerItem = item.endTime

                // For an item with start 1000 and end 3000, a currentTime of 3000 still shows it
                // here, because the end is inclusive for items that are not chosen.
                if (startTimeStickerItem <= currentTime && endTimeStickerItem >= currentTime) {
                    // locked records that the sticker is already on the panel, so addSticker runs
                    // once when the item enters its window and not on every call.
                    if (!item.locked) {

                        stickerView!!.addSticker(item.sticker)
                        item.locked = true
                    }
                } else {
                    // Outside its window, an item is removed and unlocked on every call, so it is
                    // added again the next time the time falls inside its range.
                    val stickerObj = item.sticker
                    stickerView!!.removeSticker(stickerObj)
                    item.locked = false
                }

            }
        }

        // The remembered item is evaluated after every other item, with an exclusive end (endTime
        // > currentTime). Because the loop above cleared locked, an in-window chosen sticker is
        // added back here, after all the others.
        if (last != null) {
            val startTimeStickerItem = last.startTime
            val endTimeStickerItem = last.endTime

            if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                if (!last.locked) {
                    stickerView!!.addSticker(last.sticker)
                    last.locked = true
                }
            } else {
                val stickerObj = last.sticker
                stickerView!!.removeSticker(stickerObj)
                last.locked = false
            }
        }
    }

    /**
     * This follows the same scheme as updateStickers, but the end of the window is exclusive for
     * every subtitle. A subtitle with endTime equal to currentTime is removed.
     */
    fun updateSubtitles(currentTime: Long) {

        var last: TrackState? = null
        // Same scheme as updateStickers, with viewType 2 and chooseSubtitleId picking the subtitle
        // to set aside, and muted standing in for locked.
        for (item in trackList) {
            if ((findCachedView(R.id.seek_custom) as CustomSeekBarVideo).viewType == 2 && item.settings.id == (findCachedView(R.id.seek_custom) as CustomSeekBarVideo).chooseSubtitleId) {
                val startTimeStickerItem = item.startTime
                val endTimeStickerItem = item.endTime

                if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                    val stickerObj = item.settings
                    stickerView!!.removeSticker(stickerObj)
                    item.muted = false
                }
                last = item
            } else {
                // Update active status
                val startTimeStickerItem = item.startTime
                val endTimeStickerItem = item.endTime

                // For a subtitle with start 0 and end 2000, currentTime 1999 shows it and 2000
                // removes it.
                if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                    if (!item.muted) {
                        stickerView!!.addSticker(item.settings)
                        item.muted = true
                    }
                } else {
                    val stickerObj = item.settings
                    stickerView!!.removeSticker(stickerObj)
                    item.muted = false
                }

            }
        }

        // This re-evaluates the chosen subtitle with the same half-open window. An in-window
        // subtitle comes back here because its muted (active) flag was cleared in the loop.
        if (last != null) {
            val startTimeStickerItem = last.startTime
            val endTimeStickerItem = last.endTime

            if (startTimeStickerItem <= currentTime && endTimeStickerItem > currentTime) {
                if (!last.muted) {
                    stickerView!!.addSticker(last.settings)
                    last.muted = true
                }
            } else {
                val stickerObj = last.settings
                stickerView!!.removeSticker(stickerObj)
                last.muted = false
            }
        }
    }

    /**
     * Does nothing when the slides are cleared.
     */
    override fun onSlidesCleared() {
    }

    /**
     * Both branches show the apply bar with the given text. Only the apply_duration and
     * apply_background strings give the seek bar area a white background; every other text gets a
     * transparent one. The match compares against the localized string values.
     */
    fun showApplyHint(text: String?) {
        if (text == getString(R.string.apply_duration) ||
                text == getString(R.string.apply_background)) {
            showApplyBar(text, resources.getColor(R.color.white))
        } else {
            showApplyBar(text, Color.TRANSPARENT)
        }
    }

    /**
     * This rewrites every slide's duration, transition and filter for the theme. When isFiltered is
     * false, it also loads the theme's music and stretches the audio to the new total length. The
     * list is changed in place, so slides and imageSlides are the same object and the
     * reassignments do not swap lists. An index outside 1..9 leaves the slides unchanged but is
     * still stored in themeIndex.
     */
    fun applyTheme(theme: Int, isFiltered: Boolean) {
        // Cases 2 to 9 read one float per line from a theme text asset. These durations, and a
        // fixed transition list, go to the first six or seven slides, and the later slides get a
        // fixed duration. Each line must parse as a float, and the asset needs at least as many
        // lines as the indices read from it.
        when (theme) {
            1 -> {
                // Theme 1 reads no asset. Every slide gets 2.0 s with the normal transition and
                // filter, whatever its position.
                val slides = imageSlides
                for (i in slides.indices) {
                    slides[i].duration = 2.0f
                    slides[i].transitionRes = R.raw.fragment_transition_normal
                    slides[i].filterRes = R.raw.fragment_filter_normal
                }
                imageSlides = slides
                // With audioInfo null, the block after the when that stretches the music to the
                // total length is skipped for this theme.
                audioInfo = null
                // When not filtered, loadAudio with an empty path clears the music on both the
                // seek bar and the preview, and then the preview's audio is set to null again.
                if (!isFiltered) {
                    loadAudio("", "")
                    glView!!.setAudio(null)
                }
                // Title changes are queued onto the GL thread. updateTitle runs only once the
                // surface has a size; before that, only the new TitleObject is stored and a render
                // is requested.
                glView!!.queueEvent(Runnable {
                    val render = glView!!.render
                    render.titleConfig = TitleObject(title,
                            Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"),
                            R.raw.fragment_title_transition_zoom)
                    if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                        render.buildTitleTexture()
                    }
                    glView!!.requestRender()
                })
            }
            2 -> {
                val imgPath = "themes/birthday.txt"
                val slides = imageSlides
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

                // Seven entries, all the same gradient zoom transition, so slides beyond index 6
                // get that transition too, whichever random index is drawn.
                val listEffect = intArrayOf(R.raw.fragment_transition_gradient_zoom, R.raw.fragment_transition_gradient_zoom,
                        R.raw.fragment_transition_gradient_zoom, R.raw.fragment_transition_gradient_zoom,
                        R.raw.fragment_transition_gradient_zoom, R.raw.fragment_transition_gradient_zoom,
                        R.raw.fragment_transition_gradient_zoom)
                // caption receives a transition image path. Indices 1 and 6 hold the same path.
                val listPath = arrayOf("transitions/gradient4.png", "transitions/gradient5.png",
                        "transitions/gradient6.png", "transitions/gradient7.png", "transitions/gradient8.png",
                        "transitions/gradient9.png", "transitions/gradient5.png")
                // With 9 slides, slides 0 to 6 take their duration from the asset and the matching
                // caption. Slides 7 and 8 get 2.0 s, the caption at index 0 and a transition from
                // random index 0 to 6, because nextInt excludes its upper bound.
                for (i in slides.indices) {
                    if (i < 7) {
                        slides[i].duration = timeDuration[i]
                        slides[i].transitionRes = listEffect[i]
                        slides[i].caption = listPath[i]
                    } else {
                        slides[i].caption = listPath[0]
                        slides[i].duration = 2.0f
                        slides[i].transitionRes = listEffect[Random.nextInt(0, 7)]
                    }
                    // Every slide, whatever its index, gets the candy filter, its matching filter
                    // image in tag, and groupIndex 0.
                    slides[i].filterRes = R.raw.fragment_filter_candy
                    slides[i].tag = "filters/candy.jpg"
                    slides[i].groupIndex = 0
                }
                imageSlides = slides
                // When isFiltered is true, the current music is kept. The theme's file under
                // AppConfig.basePath is loaded only on the path that is not filtered.
                if (!isFiltered) loadAudio(AppConfig.basePath + "/birthday.m4a", "Birthday")
                (glView!!.render.titleConfig!!).setTransition(R.raw.fragment_title_transition_rotate)
                (glView!!.render.titleConfig!!).setTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                // A title the user typed keeps its text, and only its transition and typeface
                // change above. An empty title is replaced by the theme's title image with the
                // default typeface.
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleConfig = TitleObject("themes/titles/img_birthday.png", Typeface.DEFAULT, R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.buildTitleTexture()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            3 -> {
                val imgPath = "themes/love.txt"
                val slides = imageSlides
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

                // Six transitions, so only slides 0 to 5 read the asset durations. Slides from
                // index 6 on get 2.75 s and the fade-and-zoom transition, with no randomness.
                val listEffect = intArrayOf(R.raw.crosswrap, R.raw.fragment_transition_circle_open,
                        R.raw.fragment_transition_water_drop, R.raw.fragment_transition_dreamy,
                        R.raw.fragment_transition_circle_open, R.raw.fragment_transition_directional_left_right)

                for (i in slides.indices) {
                    if (i < 6) {
                        slides[i].duration = timeDuration[i]
                        slides[i].transitionRes = listEffect[i]
                    } else {
                        slides[i].duration = 2.75f
                        slides[i].transitionRes = R.raw.fragment_transition_fadeandzoom
                    }
                    // All slides share the hudson filter and its image, and groupIndex is reset to
                    // 0.
                    slides[i].filterRes = R.raw.fragment_filter_hudson
                    slides[i].tag = "filters/hudson.jpg"
                    slides[i].groupIndex = 0
                }
                imageSlides = slides
                if (!isFiltered) loadAudio(AppConfig.basePath + "/love.m4a", "Love")
                glView!!.render.titleConfig!!.setTransition(R.raw.fragment_title_transition_rotate)
                glView!!.render.titleConfig!!.setTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleConfig = TitleObject("themes/titles/img_love.png", Typeface.DEFAULT, R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.buildTitleTexture()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            4 -> {
                val imgPath = "themes/travel.txt"
                val slides = imageSlides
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

                // The later slides draw from indices 3 to 6, which hold doomscreen, zoom, rotate
                // and doomscreen again. Doomscreen is therefore picked with twice the chance of
                // the other two.
                val listEffect = intArrayOf(R.raw.fragment_transition_random, R.raw.fragment_transition_bounce,
                        R.raw.fragment_transition_square_wire, R.raw.fragment_transition_doomscreen,
                        R.raw.fragment_transition_zoom, R.raw.fragment_transition_rotate,
                        R.raw.fragment_transition_doomscreen)

                for (i in slides.indices) {
                    if (i < 7) {
                        slides[i].duration = timeDuration[i]
                        slides[i].transitionRes = listEffect[i]
                    } else {
                        // Slides from index 7 on get 2.0 s each. With 10 slides, the total is the
                        // sum of the seven asset values plus 6.0 s.
                        slides[i].duration = 2.0f
                        slides[i].transitionRes = listEffect[Random.nextInt(3, 7)]
                    }
                    // Every slide gets the sun filter paired with the overlay_sun image in tag.
                    slides[i].filterRes = R.raw.fragment_filter_sun
                    slides[i].tag = "filters/overlay_sun.jpg"
                    slides[i].groupIndex = 0
                }
                imageSlides = slides

                if (!isFiltered) loadAudio(AppConfig.basePath + "/travel.m4a", "Travel")
                glView!!.render.titleConfig!!.setTransition(R.raw.fragment_title_transition_rotate)
                glView!!.render.titleConfig!!.setTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleConfig = TitleObject("themes/titles/img_travel.png", Typeface.DEFAULT, R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.buildTitleTexture()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            5 -> {
                val imgPath = "themes/friend.txt"
                val slides = imageSlides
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

                // Only the first slide differs, with bounce. Slides 1 to 6 here, and every slide
                // from index 7 on, use the friend directional transition.
                val listEffect = intArrayOf(R.raw.fragment_transition_bounce,
                        R.raw.fragment_transition_directional_theme_friend, R.raw.fragment_transition_directional_theme_friend,
                        R.raw.fragment_transition_directional_theme_friend, R.raw.fragment_transition_directional_theme_friend,
                        R.raw.fragment_transition_directional_theme_friend, R.raw.fragment_transition_directional_theme_friend)
                for (i in slides.indices) {
                    if (i < 7) {
                        slides[i].duration = timeDuration[i]
                        slides[i].transitionRes = listEffect[i]
                    } else {
                        // Later slides get a fixed 2.5 s. With 8 slides, that is the seven asset
                        // durations plus 2.5.
                        slides[i].duration = 2.5f
                        slides[i].transitionRes = R.raw.fragment_transition_directional_theme_friend
                    }
                    slides[i].filterRes = R.raw.fragment_filter_romantic
                    // This theme clears tag (the filter image), so no filter texture is paired with the
                    // romantic filter.
                    slides[i].tag = null
                    slides[i].groupIndex = 0
                }
                imageSlides = slides
                if (!isFiltered) loadAudio(AppConfig.basePath + "/friend.m4a", "Friend")
                glView!!.render.titleConfig!!.setTransition(R.raw.fragment_title_transition_rotate)
                glView!!.render.titleConfig!!.setTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleConfig = TitleObject("themes/titles/img_friend.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.buildTitleTexture()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            6 -> {
                val imgPath = "themes/wedding.txt"
                val slides = imageSlides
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

                // The later slides draw from indices 3 to 6: fade-and-zoom, crosswrap, fade-in-out
                // and circle open, each with equal chance.
                val listEffect = intArrayOf(R.raw.fragment_transition_doorway, R.raw.fragment_transition_wipeleft,
                        R.raw.fragment_transition_wiperight, R.raw.fragment_transition_fadeandzoom,
                        R.raw.crosswrap, R.raw.fragment_transition_fadeinout,
                        R.raw.fragment_transition_circle_open)
                for (i in slides.indices) {
                    if (i < 7) {
                        slides[i].duration = timeDuration[i]
                        slides[i].transitionRes = listEffect[i]
                    } else {
                        // Slides from index 7 on last 3.25 s each.
                        slides[i].duration = 3.25f
                        slides[i].transitionRes = listEffect[Random.nextInt(3, 7)]
                    }
                    slides[i].filterRes = R.raw.fragment_filter_hudson
                    slides[i].tag = "filters/hudson.jpg"
                    slides[i].groupIndex = 0
                }
                imageSlides = slides
                if (!isFiltered) loadAudio(AppConfig.basePath + "/wedding.m4a", "Wedding")
                glView!!.render.titleConfig!!.setTransition(R.raw.fragment_title_transition_rotate)
                glView!!.render.titleConfig!!.setTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleConfig = TitleObject("themes/titles/img_wedding.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.buildTitleTexture()
                        }
                        glView!!.requestRender()
                    })
                }

            }
            7 -> {
                val imgPath = "themes/summer.txt"
                val slides = imageSlides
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

                // Six entries, so the asset is read for slides 0 to 5 only. From index 6 on, every
                // slide gets 2.25 s and the vertical directional transition.
                val listEffect = intArrayOf(R.raw.fragment_transition_circle_open, R.raw.fragment_transition_fadeinout,
                        R.raw.fragment_transition_windowslice_horizontal, R.raw.fragment_transition_windowslice_vertical,
                        R.raw.fragment_transition_shake, R.raw.fragment_transition_directional_left_right)
                for (i in slides.indices) {
                    if (i < 6) {
                        slides[i].duration = timeDuration[i]
                        slides[i].transitionRes = listEffect[i]
                    } else {
                        slides[i].duration = 2.25f
                        slides[i].transitionRes = R.raw.fragment_transition_directional_vertical
                    }
                    // All slides get the xpro filter and its image in tag.
                    slides[i].filterRes = R.raw.fragment_filter_xpro
                    slides[i].tag = "filters/xpro.jpg"
                    slides[i].groupIndex = 0
                }
                imageSlides = slides

                if (!isFiltered) loadAudio(AppConfig.basePath + "/summer.m4a", "Summer")
                (glView!!.render.titleConfig!!).setTransition(R.raw.fragment_title_transition_rotate)
                (glView!!.render.titleConfig!!).setTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {

                        val render = glView!!.render
                        render.titleConfig = TitleObject("themes/titles/img_summer.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.buildTitleTexture()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            8 -> {
                val imgPath = "themes/sky.txt"
                val slides = imageSlides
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

                // Index 3 onward holds directional left-right, water drop, directional vertical
                // and squeeze. These are the choices for slides past index 6.
                val listEffect = intArrayOf(R.raw.fragment_transition_pinwheel, R.raw.fragment_transition_dreamy,
                        R.raw.fragment_transition_ripple, R.raw.fragment_transition_directional_left_right,
                        R.raw.fragment_transition_water_drop, R.raw.fragment_transition_directional_vertical,
                        R.raw.fragment_transition_squeeze)
                // Slides from index 7 on use 3.0 s and a random transition from indices 3..6.
                // tag (the filter image) is not set in this theme, so each slide keeps whatever it held
                // before.
                for (i in slides.indices) {
                    if (i < 7) {
                        slides[i].duration = timeDuration[i]
                        slides[i].transitionRes = listEffect[i]
                    } else {
                        slides[i].duration = 3.0f
                        slides[i].transitionRes = listEffect[Random.nextInt(3, 7)]
                    }

                    // The filter is reset to normal here, while tag keeps its earlier value.
                    slides[i].filterRes = R.raw.fragment_filter_normal
                    slides[i].groupIndex = 0
                }
                imageSlides = slides
                if (!isFiltered) loadAudio(AppConfig.basePath + "/sky.m4a", "Sky")
                (glView!!.render.titleConfig!!).setTransition(R.raw.fragment_title_transition_rotate)
                (glView!!.render.titleConfig!!).setTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleConfig = TitleObject("themes/titles/img_sky.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.buildTitleTexture()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            9 -> {
                val imgPath = "themes/vintage.txt"
                val slides = imageSlides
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

                // Only three distinct transitions, repeated, so a random pick favours the plain
                // vintage one: it fills 3 of the 7 slots.
                val listEffect = intArrayOf(R.raw.fragment_transition_vintage, R.raw.fragment_transition_windowblindsvintage,
                        R.raw.fragment_transition_circle_open_vintage, R.raw.fragment_transition_vintage,
                        R.raw.fragment_transition_circle_open_vintage, R.raw.fragment_transition_vintage,
                        R.raw.fragment_transition_circle_open_vintage)

                // Slides from index 7 on use 2.5 s and a random transition from all seven entries,
                // indices 0..6. This theme leaves tag (the filter image) unchanged.
                for (i in slides.indices) {
                    if (i < 7) {
                        slides[i].duration = timeDuration[i]
                        slides[i].transitionRes = listEffect[i]
                    } else {
                        slides[i].duration = 2.5f
                        slides[i].transitionRes = listEffect[Random.nextInt(0, 7)]
                    }
                    // Every slide gets the old filter and groupIndex 0.
                    slides[i].filterRes = R.raw.fragment_filter_old
                    slides[i].groupIndex = 0
                }
                imageSlides = slides

                if (!isFiltered) loadAudio(AppConfig.basePath + "/vintage.m4a", "Vintage")
                (glView!!.render.titleConfig!!).setTransition(R.raw.fragment_title_transition_rotate)
                (glView!!.render.titleConfig!!).setTypeface(Typeface.createFromAsset(assets, "fonts/SFUInsigniaRegular_0.TTF"))
                if (title == "") {
                    glView!!.queueEvent(Runnable {
                        val render = glView!!.render
                        render.titleConfig = TitleObject("themes/titles/img_vintage.png", Typeface.DEFAULT,
                                R.raw.fragment_title_transition_rotate)
                        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
                            render.buildTitleTexture()
                        }
                        glView!!.requestRender()
                    })
                }
            }
            else -> {
            }
        }
        themeIndex = theme
        // Called before setSlides so that the seek bar max, the total text and the seek bar slide
        // list already reflect the new durations.
        updateTotalTime()
        // Hands the renderer the updated list together with the theme number.
        glView!!.setSlides(imageSlides, theme)
        // The music is cut to the slideshow length, starting at its beginning. Seven slides of 2.0
        // s give a sum of 14.0 and an end of 14000 ms, in place of the full file length that
        // loadAudio stored.
        if (audioInfo != null && !isFiltered) {
            audioInfo!!.setStartTime(0L)
            var sum = 0f
            for (i in imageSlides.indices) {
                sum += (imageSlides[i].duration)
            }
            audioInfo!!.setEndTime((sum * 1000).toLong())
        }
    }

    /**
     * Handles one back step. It checks the open panels in a fixed order (filter, transition, clip,
     * subtitle, sticker, audio edit) and closes only the first one that applies, then returns. The
     * exit dialog appears only when none of them is open.
     */
    fun handleExit() {
        if (filterFragment != null) {
            // The reminder appears only while the filter fragment is visible, the don't-show-again
            // choice is unset, and isReady is true.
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
                // Each toggle of the check box writes the choice at once. A later back press with
                // the box ticked skips the dialog and takes the close branch below.
                checkBox.setOnCheckedChangeListener { button, isChecked ->
                    if (button.isChecked) {
                        saveCheckItem(this@SlideShowActivity, true)
                    } else {
                        saveCheckItem(this@SlideShowActivity, false)
                    }
                }

                if (!isCheckItemSaved) {
                    showAlert.show()
                    // The back press ends here and the filter fragment stays open under the
                    // dialog.
                    return
                } else {
                    showAlert.hide()
                }
            } else if (filterFragment!!.isVisible) {
                fragmentNavigator!!.closeFragment(filterFragment!!)
                glView!!.restoreSlides()
                imageSlides = glView!!.render.imageSlides
                hideApplyButtons()
                val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                txtToolBar.text = resources.getString(R.string.edit)
                isReady = true
                return
            }
        }

        if (transitionFragment != null) {
            // Same reminder as for the filter fragment, with the transition wording.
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
                // The transition fragment closes without applying, and the slides are restored and
                // re-read from the renderer exactly as in the filter branch.
                fragmentNavigator!!.closeFragment(transitionFragment!!)
                glView!!.restoreSlides()
                imageSlides = glView!!.render.imageSlides
                hideApplyButtons()
                val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                txtToolBar.text = resources.getString(R.string.edit)
                isReady = true
                return
            }
        }

        if (clipFragment != null) {
            // Same reminder once more, for the clip editor.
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
                // The apply bar is shown with the clip text while paused and hidden while playing,
                // before the panels are checked.
                if (!glView!!.running) {
                    showApplyBar(getString(R.string.apply_clip), Color.TRANSPARENT)
                } else {
                    hideApplyButtons()
                }
                // A true result from hideDurationPanelIfVisible ends this back press, so the clip
                // fragment stays open. Only a later press reaches the color panel or closes the
                // fragment.
                if (clipFragment!!.hideDurationPanelIfVisible()) {

                    return
                } else if (clipFragment!!.hideColorPanelIfVisible()) {
                    // The color preview is dropped from the renderer so that the slide is drawn
                    // without it.
                    glView!!.render.colorOverlay = null
                    glView!!.requestRender()
                    return
                } else {
                    glView!!.restoreSlides()
                    // The seek bar gets the thumbnails and slides back after the restore. The
                    // total is shown as a bare float such as 14.0, without the total_time label
                    // that onSlidesPrepared adds.
                    findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmap = bitmaps!!
                    findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmapObj = imageSlides
                    var totalTime = 0f
                    for (value in imageSlides) totalTime += value.duration
                    findViewById<TextView>(R.id.tv_total_time).text = totalTime.toString()

                    fragmentNavigator!!.closeFragment(clipFragment!!)
                    hideApplyButtons()
                    // The preview scale is turned off again when the clip editor closes.
                    glView!!.setScale(false)
                    val txtToolBar = findViewById<TextView>(R.id.txt_toolbar)
                    txtToolBar.text = resources.getString(R.string.edit)
                    isReady = true
                    return
                }
            }
        }


        // Closing the subtitle editor puts the layout back to the sizes onTabSelected uses for tab
        // 0: the container aligned to the top, the pager at 120sdp, the function area at 220sdp
        // and the container at 160sdp.
        if (subtitleFragment != null && subtitleFragment!!.isVisible) {
            // The add-subtitle button is hidden, and the tabs and pager come back.
            findViewById<ImageView>(R.id.img_add_effect).visibility = View.GONE
            findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
            findViewById<CustomViewPager>(R.id.view_pager).visibility = View.VISIBLE
            fragmentNavigator!!.closeFragment(subtitleFragment!!)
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

            // viewType 0 matches the value tab 0 sets. updateSubtitles sets nothing aside unless
            // this is 2.
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).viewType = 0
            val editTxt = findViewById<TextView>(R.id.txt_toolbar)
            editTxt.text = resources.getString(R.string.edit)
            return
        }


        if (stickerFragment != null && stickerFragment!!.isVisible) {

            var processed = false
            // An open sticker category is closed first; only a second back press leaves the fragment
            if (stickerFragment!!.thumbAdapter!!.selectedIndex != -1) {
                val recyclerView = stickerFragment!!.view!!.findViewById<RecyclerView>(R.id.rv_sticker)
                recyclerView.visibility = View.GONE
                stickerFragment!!.thumbAdapter!!.selectedIndex = -1
                stickerFragment!!.stickerListAdapter!!.listSticker = ArrayList()
                stickerFragment!!.thumbAdapter!!.notifyDataSetChanged()
                stickerFragment!!.stickerListAdapter!!.notifyDataSetChanged()
                processed = true

            }
            // Reached only when no category was open. The fragment closes, and the same tab-0
            // layout and viewType used for subtitles are restored.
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

                findViewById<CustomSeekBarVideo>(R.id.seek_custom).viewType = 0
                findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
                findViewById<CustomViewPager>(R.id.view_pager).visibility = View.VISIBLE
            }
            return
        }

        // The audio edit fragment is simply closed, with no layout changes.
        if (audioEditFragment != null && audioEditFragment!!.isVisible) {
            fragmentNavigator!!.closeFragment(audioEditFragment!!)
            return
        }
        // The dialog sits in a Ref so that the click listener can reach the dialog it is attached
        // to. Any click dismisses it, and only tv_exit_yes finishes the activity.
        val exitDialog = Ref.ObjectRef<ExitDialog>()
        exitDialog.element = ExitDialog(this)
        exitDialog.element.listener = View.OnClickListener { v -> exitDialog.element.dismiss(); if (v.id == R.id.tv_exit_yes) finish() }
        exitDialog.element.show()
    }

    fun togglePlay() {

        // Before each toggle, the music end is set to its start plus the total slide length. A
        // start of 5000 ms with slides of 2.0 and 2.5 s gives an end of 9500 ms.
        audioInfo?.let { audioInfo ->
            audioInfo.endTime = (audioInfo.startTime + imageSlides.fold(0f) { acc, value -> acc + value.duration } *
                    1000).toLong()
        }

        // While a transition, filter or clip fragment is open, the apply bar follows the playback
        // state. It reappears with its old text when playback pauses and hides when playback
        // starts.
        if ((transitionFragment != null && transitionFragment!!.isVisible) ||
                (filterFragment != null && filterFragment!!.isVisible) ||
                (clipFragment != null && clipFragment!!.isVisible)) {
            if (glView!!.running) {
                showApplyBar(null, null)
            } else {
                hideApplyButtons()
            }
        }

        // Pausing enables touch on the seek bar and shows the play icon.
        if (glView!!.running) {
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setTouch(true)
            findViewById<ImageView>(R.id.img_play).setImageResource(R.drawable.ic_play)
            glView!!.pause()
        } else {
            // Starting disables touch on the seek bar, so it cannot be dragged during playback,
            // and the play icon is hidden.
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setTouch(false)
            findViewById<ImageView>(R.id.img_play).setImageResource(R.drawable.invisible)
            val playerView = glView!!
            // Resume a paused slideshow, or start playback with the music from its offset
            if (playerView.isPaused) {
                // isEvenLoop is true when loopCount is even, for example 0 or 2.
                playerView.isEvenLoop = playerView.loopCount % 2 == 0
                // slideFrames is the current slide's duration times frameRate. A 2.5 s slide at a
                // frameRate of 30 gives 75.
                playerView.slideFrames = (playerView.render.imageSlides[playerView.selectedIndex].duration * playerView.frameRate).toInt()
                if (playerView.mediaPlayer != null) {
                    playerView.timer?.cancel()
                    val audio = playerView.audio!!
                    // Any running timer is cancelled first, so that two timers never tick
                    // together. The new one runs for the clip length (end minus start) with 100 ms
                    // ticks.
                    playerView.timer = playerView.ResumeTimer(audio.endTime - audio.startTime, 100L)
                    playerView.timer!!.start()
                    playerView.mediaPlayer!!.start()
                    if (playerView.mediaPlayer != null) {
                        // The player is moved to audioOffset plus the clip start after it has
                        // started. An offset of 3000 and a start of 1000 seek to 4000 ms.
                        playerView.mediaPlayer!!.seekTo((playerView.audioOffset + playerView.audio!!.startTime).toInt())
                    }
                }
                playerView.isPaused = false
            } else if (playerView.mediaPlayer != null) {
                val audio = playerView.audio!!
                // A fresh start times only what is left of the clip. Start 0, end 14000 and offset
                // 3000 give an 11000 ms timer.
                playerView.timer = playerView.PlayTimer(audio.endTime - (audio.startTime + playerView.audioOffset), 100L)
                val offset = playerView.audioOffset
                val startTime = playerView.audio!!.startTime
                playerView.mediaPlayer?.seekTo((offset + startTime).toInt())
                playerView.mediaPlayer!!.start()
                playerView.timer!!.start()
            }
            // isStarted is set on both paths, with or without music.
            playerView.isStarted = true
        }
    }

    /**
     * Reverses showApplyBar. The apply and cancel buttons go, the seek bar area turns transparent,
     * and the custom seek bar and time row return.
     */
    fun hideApplyButtons() {
        findViewById<TextView>(R.id.tv_apply).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel_apply).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_seek_bar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_time).visibility = View.VISIBLE
    }

    /**
     * True while the preview is playing. It throws if called before glView exists, and the two
     * aliases below return the same value.
     */
    fun isPlaying(): Boolean {
        return glView!!.running
    }

    fun isVideoPlaying() = isPlaying()

    fun isPlayingVideo() = isPlaying()

    fun onMusicSelected(path: String, title: String) = loadAudio(path, title)

    /**
     * A position of -1 clears the color overlay at once. Any other position selects that slide and
     * queues a ColorOverlayTask through queueEvent.
     */
    fun setFilter(selectedImagePosition: Int, assetPath: Int?) {
        if (selectedImagePosition != -1) {
            val view = glView!!
            view.selectedIndex = selectedImagePosition
            view.queueEvent(ColorOverlayTask(view, assetPath))
        } else {
            glView!!.render.colorOverlay = null
            glView!!.requestRender()
        }
    }

    /**
     * With a file path, the work is queued as a FilterTextureTask. Without one, the slide style is
     * updated on the renderer directly and a redraw is requested.
     */
    fun setOverlay(selectedImagePosition: Int, currentOverlay: Int, filePath: String?, renderType: Int) {
        val view = glView!!
        if (filePath != null) {
            view.queueEvent(FilterTextureTask(view, selectedImagePosition, currentOverlay, filePath, renderType))
        } else {
            view.render.updateSlideStyle(selectedImagePosition, currentOverlay, renderType, true)
            view.requestRender()
        }
    }

    /**
     * Slide positions are counted in frames at 28 per second of slide duration, and each slide is
     * truncated on its own before summing. For durations 2.0 and 2.1 and slidePos 2, that is 56 +
     * 58 = 114. The final increment makes it 115, one frame past the preceding slides' total.
     * onItemClick repeats the same arithmetic, so the seek bar and the GL view always receive
     * the same number.
     */
    fun seekToSlide(slidePos: Int) {
        var progress = 0
        for (i in 0 until slidePos) {
            progress += (imageSlides[i].duration * 28).toInt()
        }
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
     * Clears the current icon and the handled sticker on the panel, and the selection kept by its
     * listener, then redraws the panel.
     */
    override fun clearStickerSelection() {
        stickerView!!.setCurrentIcon(null)
        stickerView!!.setHandlingSticker(null)
        val listener = stickerView!!.onStickerOperationListener!! as StickerSelectionHandler
        listener.clearSelection()
        stickerView!!.invalidate()
        stickerView!!.invalidate()
    }

    /**
     * When either argument is null, the previous text and background stay as they were. togglePlay
     * relies on this to bring the bar back unchanged.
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
     * An empty key opens the dialog for a new subtitle. Otherwise the first trackList entry whose
     * settings id equals the key supplies the starting text, and the cursor is placed at its end.
     */
    fun showSubtitleDialog(key: String, isShowDelete: Boolean) {
        val editSubTitle = SubtitleInputDialog(this@SlideShowActivity, isShowDelete)
        editSubTitle.show()

        // The Ref holds the track being edited, or null for a new one, and is passed to
        // SubtitleHandler.
        val editedTrack = Ref.ObjectRef<TrackState?>()
        editedTrack.element = null
        if (key != "") {
            val listSubtitle = ArrayList<TrackState>()
            for (sub in trackList) {
                if (sub.settings.id == key) {
                    listSubtitle.add(sub)
                }
            }
            if (!listSubtitle.isEmpty()) {
                editedTrack.element = listSubtitle[0]
                val p = listSubtitle[0].settings
                val textEdit = p.text!!
                if (editSubTitle.findViewById<EditTextBold>(R.id.edt_title_video) != null) {
                    (editSubTitle.findViewById<EditTextBold>(R.id.edt_title_video)).setText(textEdit)
                }
                editSubTitle.findViewById<EditTextBold>(R.id.edt_title_video).setSelection(editSubTitle.findViewById<EditTextBold>(R.id.edt_title_video).text.length)
            }
        }
        // The listener is attached after show, so it handles every click after the dialog appears.
        editSubTitle.listener = SubtitleHandler(this, editSubTitle, isShowDelete, editedTrack)
    }

    /**
     * An empty path clears the audio. Otherwise the file is opened only to read its duration in
     * ms, and the player that read it is released. An existing ClipInfo is reused, and its start,
     * end and volume are reset to 0, the full duration and 100.
     */
    fun loadAudio(path: String, title: String) {
        if (path != "") {
            val player = MediaPlayer()

            try {
                // use closes the file stream once setDataSource has taken its descriptor.
                FileInputStream(path).use { player.setDataSource(it.fd) }
                player.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (audioInfo == null) {
                audioInfo = ClipInfo()
                // status is set to 100 for a new ClipInfo and again below for a reused one, so
                // every loaded track ends with 100.
                audioInfo!!.status = 100
            }
            audioInfo!!.label = path
            audioInfo!!.title = title
            audioInfo!!.startTime = 0
            audioInfo!!.duration = player.duration.toLong()
            audioInfo!!.endTime = player.duration.toLong()
            player.release()
            audioInfo!!.status = 100

            // The seek bar restarts at 0 with the new clip and is redrawn.
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(0)
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setAudio(audioInfo!!)
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).invalidate()
        } else {
            audioInfo = null
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(0)
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).setAudio(audioInfo)
            findViewById<CustomSeekBarVideo>(R.id.seek_custom).invalidate()
        }
        // The preview is reset before the new audio is handed to it. Both steps run on the
        // empty-path branch as well.
        glView!!.reset()
        glView!!.setAudio(audioInfo)
    }

    @SuppressLint("SetTextI18n")
    fun updateTotalTime() {
        var totalTime = 0f
        totalDuration = imageSlides.fold(0f) { total, next -> total + next.duration }
        for (i in imageSlides.indices) {
            totalTime += (imageSlides[i].duration)
        }
        totalTime = totalDuration
        (findViewById<View>(R.id.tv_total_time) as TextView).text = "" + totalTime
        // seekBar is lateinit and assigned in onSlidesPrepared, so calling this earlier throws
        // UninitializedPropertyAccessException.
        seekBar!!.max = (totalDuration * 1000).toLong().toInt()
        // The progress drawable is tinted with colorAccent1 on every call.
        seekBar!!.progressDrawable.setColorFilter(resources.getColor(R.color.colorAccent1), PorterDuff.Mode.SRC_IN)
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmapObj = imageSlides
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).invalidate()
    }

    /**
     * This uses the same 28-frames-per-second arithmetic as seekToSlide. For durations 2.5, 2.5
     * and position 2 it gives 70 + 70 + 1 = 141 for both the seek bar progress and the GL frame.
     */
    override fun onItemClick(position: Int) {
        var progress = 0
        for (index in 0 until position) {
            progress += (imageSlides[index].duration * 28).toInt()
        }
        progress++
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(progress.toLong())

        var frame = 0
        for (index in 0 until position) {
            frame += (imageSlides[index].duration * 28).toInt()
        }
        frame++
        glView!!.seekTo(position, frame)
    }

    override fun onSlidesPrepared(slides: ArrayList<ImageSlideObj>, bitmaps: ArrayList<Bitmap>, blurBitmaps: ArrayList<Bitmap>) {
        // A draft has already filled imageSlides in onCreate and keeps its own slides. A new video
        // takes the loader's list.
        if (imageSlides.isEmpty()) {
            imageSlides = slides
        }
        // New lists are made from the loader's, holding the same bitmaps. Both go to the theme
        // thumbnails, the preview and the seek bar.
        this.bitmaps = ArrayList<Bitmap>()
        this.bitmaps!!.addAll(bitmaps)
        this.blurBitmaps = ArrayList<Bitmap>()
        this.blurBitmaps!!.addAll(blurBitmaps)
        totalDuration = imageSlides.fold(0f) { acc, next -> acc + next.duration }
        (findViewById<View>(R.id.txt_toolbar) as TextView).text = resources.getString(R.string.edit)
        // The theme fragment starts with the current thumbnails, slides and theme, so it can mark
        // the selected theme.
        val themeFragment = ThemeFragment()
        themeFragment.callback = this
        themeFragment.thumbnails.addAll(this.bitmaps!!)
        themeFragment.slideObjects.addAll(imageSlides)
        themeFragment.selectedThemeId = themeIndex
        musicFragment = MusicFragment()
        musicFragment!!.callback = this

        editFragment = EditToolsFragment()
        editFragment!!.listener = this

        // The order edit, music, theme fixes tab positions 0, 1 and 2 for onTabSelected.
        tabAdapter = TabPagerAdapter(this, supportFragmentManager)
        tabAdapter!!.addFragment(editFragment!!, R.drawable.ic_edfdfdit)
        tabAdapter!!.addFragment(musicFragment!!, R.drawable.ic_musfdfdic)
        tabAdapter!!.addFragment(themeFragment, R.drawable.ic_theme)

        findViewById<CustomViewPager>(R.id.view_pager).offscreenPageLimit = 1
        findViewById<CustomViewPager>(R.id.view_pager).adapter = tabAdapter
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<CustomViewPager>(R.id.view_pager))
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(this)
        // The edit tab is selected explicitly, so the screen opens on it.
        selectedTab = findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!
        selectedTab!!.select()


        // Every one of these views routes its clicks to onClick.
        findViewById<TextViewBold>(R.id.tv_save).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_play).setOnClickListener(this)
        findViewById<TextViewBold>(R.id.tv_apply).setOnClickListener(this)
        findViewById<TextViewBold>(R.id.tv_cancel_apply).setOnClickListener(this)

        // Assigned before applyTheme runs below, because applyTheme calls updateTotalTime, which
        // uses seekBar.
        seekBar = findViewById(R.id.seek_bar)
        findViewById<AppCompatImageView>(R.id.img_add_effect).setOnClickListener(this)

        // The initial title uses Montserrat Bold. applyTheme, run below, sets its own typeface for
        // every theme from 1 to 9.
        val titleObject = TitleObject(title, Typeface.createFromAsset(assets, "fonts/Montserrat-Bold.ttf"),
                R.raw.fragment_title_transition_zoom)
        // The preview gets the copied bitmap lists, the slides and frameListener. It is added to
        // fr_slideshow before stickerView, so the stickers are drawn above it.
        glView = PreviewGLView(baseContext,
                titleObject,
                this.bitmaps!!, this.blurBitmaps!!,
                imageSlides, frameListener, this)

        var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        glView!!.layoutParams = params
        (findViewById<View>(R.id.fr_slideshow) as FrameLayout).addView(glView)


        stickerView = IconPanelView(this)
        params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        stickerView!!.layoutParams = params

        // Borders and icons are shown, and the touched sticker is brought to the front.
        stickerView!!.setShowBorder(true)
        stickerView!!.setShowIcons(true)
        stickerView!!.setBringToFrontCurrentSticker(true)

        // Each corner icon gets its own event object: close deletes, resize zooms, and the edit
        // icon's StickerTouchHandler calls back into this activity.
        closeIcon = PanelIcon(ContextCompat.getDrawable(this, R.drawable.z_closedf_white), 0)
        closeIcon!!.iconEvent = DeleteIconEvent()
        resizeIcon = PanelIcon(ContextCompat.getDrawable(this, R.drawable.ic_resize_sticker), 3)
        resizeIcon!!.iconEvent = ZoomIconEvent()
        editIcon = PanelIcon(ContextCompat.getDrawable(this, R.drawable.z_edit_stifdfck), 1)
        editIcon!!.iconEvent = StickerTouchHandler(this)

        stickerView!!.setIcons(Arrays.asList(closeIcon, resizeIcon,
                editIcon))
        // clearStickerSelection casts this listener back to StickerSelectionHandler, so it must
        // stay of that type.
        stickerView!!.onStickerOperationListener = StickerSelectionHandler(this)

        (findViewById<View>(R.id.fr_slideshow) as FrameLayout).addView(stickerView)

        // Empty holders that LayoutSizeTask fills. Posting runs the task later on the UI thread,
        // after the current message has finished.
        val startWidth = Ref.IntRef()
        val startHeight = Ref.IntRef()
        val aspectRatio = Ref.FloatRef()

        (findViewById<View>(R.id.fr_slideshow) as FrameLayout).post(LayoutSizeTask(this, startWidth, startHeight, aspectRatio))

        // The seek bar receives the same list objects the activity edits, so changes to trackList
        // and effectItems show on it without reassignment.
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).visibility = View.VISIBLE
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmap = this.bitmaps!!
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).listBitmapObj = imageSlides
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).listSubtitle = trackList
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).listSticker = effectItems
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).seekBarCustomListener = this
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).onClickComponentListener = this
        // This first total carries the total_time label. Later updates write only the number.
        findViewById<TextView>(R.id.tv_total_time).text = resources.
                getString(R.string.total_time) + " " + totalDuration

        // isFiltered is true here, so the theme does not load its own music. The default track
        // loaded below stays in place.
        // A draft's slides already hold its theme's settings and its own edits, so the theme is
        // applied to copies for its title, and the draft's slides and music are put back.
        if (editDraft) {
            val draftSlides = imageSlides
            val draftAudio = audioInfo
            imageSlides = ArrayList(draftSlides.map { it.copy() })
            applyTheme(themeIndex, true)
            imageSlides = draftSlides
            audioInfo = draftAudio
            // The preview gets the draft's own slides back, since applyTheme had given it the
            // copies.
            glView!!.setSlides(imageSlides, themeIndex)
            updateTotalTime()
        } else applyTheme(themeIndex, true)
        // The preview and the seek bar receive the draft's music, or null for a new video until a
        // track is loaded below.
        glView!!.setAudio(audioInfo)
        findViewById<CustomSeekBarVideo>(R.id.seek_custom).setAudio(audioInfo)

        // The loading dialog switches to the prepare text until the delayed task dismisses it.
        progressDialog!!.progressText.text = resources.getString(R.string.prepare)
        // The default track is copied from raw resources the first time only. Either branch ends
        // with it loaded as audio: copyRawToFile calls loadAudio when it finishes. A draft keeps its
        // own music.
        val file = File(AppConfig.basePath + "/music1.mp3")
        // A draft skips every branch, so its music stays as saved.
        if (editDraft) {
        } else if (!file.exists()) {
            try {
                if (!File(AppConfig.basePath).exists()) {
                    File(AppConfig.basePath).mkdirs()
                }
                val outFile = File(AppConfig.basePath)
                // The directory was created just above, so mkdirs returns false here and
                // isDirectory decides whether the copy runs.
                if (outFile.mkdirs() || outFile.isDirectory) {
                    this.copyRawToFile(R.raw.music1, AppConfig.basePath + File.separator + "music1.mp3")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            loadAudio(file.absolutePath, "default")
        }

        // This runs 500 ms later on the UI thread. Playback starts first, and then every slide of a
        // new video is reset to 2.0 s with the normal transition and filter, and its title to the
        // plain one. A draft's slides are left as they were saved, and its title as its theme set
        // it. The loading dialog closes as playback starts.
        Handler().postDelayed({
            progressDialog!!.dismiss()
            togglePlay()

            val slides = imageSlides
            // There are 28 entries, matched to slides by index. A slide at index 28 or beyond
            // throws inside the try after its duration, transition and filter are already set, so
            // it keeps its previous caption (transition image).
            val listPath = arrayOf("transitions/gradient4.png", "transitions/gradient5.png", "transitions/gradient6.png",
                    "transitions/gradient7.png", "transitions/gradient8.png", "transitions/gradient9.png",
                    "transitions/gradient5.png", "transitions/gradient4.png", "transitions/gradient5.png", "transitions/gradient6.png",
                    "transitions/gradient7.png", "transitions/gradient8.png", "transitions/gradient9.png", "transitions/gradient5.png",
                    "transitions/gradient4.png", "transitions/gradient5.png", "transitions/gradient6.png", "transitions/gradient7.png",
                    "transitions/gradient8.png", "transitions/gradient9.png", "transitions/gradient5.png", "transitions/gradient4.png", "transitions/gradient5.png",
                    "transitions/gradient6.png", "transitions/gradient7.png", "transitions/gradient8.png", "transitions/gradient9.png", "transitions/gradient5.png")
            // A size of 0 skips the reset loop entirely for a draft.
            val size = if (editDraft) 0 else slides.size

            for (i in 0 until size) {
                try {
                    slides[i].duration = 2.0f
                    slides[i].transitionRes = R.raw.fragment_transition_normal
                    slides[i].filterRes = R.raw.fragment_filter_normal
                    slides[i].caption = listPath[i]
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            imageSlides = slides
            // Only a new video queues TypefaceLoadTask on the preview.
            if (!editDraft) glView!!.queueEvent(TypefaceLoadTask(this@SlideShowActivity))
        }, 500)
    }

    /**
     * The index is shown as a percentage. A value of 40 sets the progress bar to 40 and the text
     * to the loading string followed by 40%.
     */
    override fun onSlideChanged(index: Int) {
        progressDialog!!.progressBar.progress = index
        progressDialog!!.progressText.text = resources.getString(R.string.loading_image) + " " + index + "%"
    }

    /**
     * Positions follow the order of the tabs in onSlidesPrepared. A null tab throws on the
     * assertion.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tabPosition = tab!!.position
        when {
            // The edit tab closes any open audio editor and uses the compact layout: the container
            // at the top, the pager at 120sdp, the function area at 220sdp and the container at
            // 160sdp.
            tabPosition == 0 -> {
                if (audioEditFragment != null && audioEditFragment!!.isVisible) {
                    fragmentNavigator!!.closeFragment(audioEditFragment!!)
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

                findViewById<CustomSeekBarVideo>(R.id.seek_custom).viewType = 0
            }
             // The music tab moves the container to the bottom, with a 90sdp pager and a 180sdp
             // container. viewType becomes 1 and the music list is refreshed.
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

                 findViewById<CustomSeekBarVideo>(R.id.seek_custom).viewType = 1
                 musicFragment!!.adapter.notifyDataSetChanged()
             }
            // The theme tab closes the audio editor and uses a 100sdp pager with 200sdp for both
            // the function area and the container. viewType goes back to 0.
            tabPosition == 2 -> {
                if (audioEditFragment != null && audioEditFragment!!.isVisible) {
                    fragmentNavigator!!.closeFragment(audioEditFragment!!)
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

                findViewById<CustomSeekBarVideo>(R.id.seek_custom).viewType = 0

            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }


    /**
     * Request 114 loads the picked images with this activity as the callback. Request 113 passes
     * them to SlideshowCallbackImpl. Request 222 loads the picked song and rescans songs in the
     * background. Each result must carry its extras, or the non-null assertions throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 114) {
            if (resultCode == Activity.RESULT_OK) {
                val resultImage = data!!.getStringArrayListExtra("STRING_PATH_IMAGES")
                resultImage!!.size.toString()
                progressDialog!!.show()
                ImageLoadTask(this, this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resultImage)
            }
        } else if (requestCode == 113) {
            if (resultCode == Activity.RESULT_OK) {
                val resultImage = data!!.getStringArrayListExtra("STRING_PATH_IMAGES")
                resultImage!!.size.toString()
                progressDialog!!.show()
                ImageLoadTask(this, SlideshowCallbackImpl(this, resultImage))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resultImage)
            }
        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                // The media scan is started before the picked song is loaded.
                SongScanTask().execute()
                val path = data!!.getStringExtra("STRING_PATH_SONG")
                val title = data.getStringExtra("STRING_SONG_NAME")

                loadAudio(path!!, title!!)
            }
        }
    }

    /**
     * While the export dialog is showing, back only shows a toast. Otherwise the press goes to
     * handleExit.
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
                // The dialog sits in a Ref so that SaveClickListener can reach the dialog it
                // belongs to.
                val saveDialog = Ref.ObjectRef<SaveDialog>()
                saveDialog.element = SaveDialog(this@SlideShowActivity)
                saveDialog.element.listener = SaveClickListener(this, saveDialog)
                saveDialog.element.show()
            }
            R.id.img_back -> {
                isReady = true
                handleExit()
            }
            R.id.img_play -> {
                togglePlay()
            }
            // Applies whichever editor is visible. Transition and filter changes are applied only
            // while paused; otherwise a toast explains why. The preview is reset in both cases.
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
                    glView!!.reset()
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
                    glView!!.reset()
                }

                // The clip editor applies in layers. An open duration panel commits a new
                // duration, an open color panel commits a color, and with neither open the whole
                // edit is applied and the fragment closes.
                if (clipFragment != null && clipFragment!!.isVisible) {
                    if (clipFragment!!.hideDurationPanelIfVisible()) {
                        val index = clipFragment!!.selectedImagePosition
                        val duration = clipFragment!!.durationSeconds

                        // Keep a copy of the slide so the change can be undone
                        val render = glView!!.render
                        // A copy of the slide goes onto undoStack before the change, so the
                        // previous duration can be put back.
                        render.undoStack.push(ImageSlideBackup(index, render.imageSlides[index].copy()))

                        render.imageSlides[index].duration = duration

                        imageSlides = glView!!.render.imageSlides
                        updateTotalTime()

                        val imageAdapter = clipFragment!!.imageAdapter
                        val selectedIndex = clipFragment!!.selectedImagePosition
                        val selectedDuration = clipFragment!!.durationSeconds
                        // The adapter keeps its own slide list, so the new duration is also
                        // written there. notifyItemChanged passes the duration as its payload.
                        imageAdapter.slides[selectedIndex].duration = selectedDuration
                        imageAdapter.notifyItemChanged(selectedIndex, selectedDuration)

                        findViewById<TextView>(R.id.tv_apply).text = getString(R.string.apply_clip)
                        findViewById<TextView>(R.id.tv_cancel_apply).text = getString(R.string.cancel)
                    } else if (clipFragment!!.hideColorPanelIfVisible()) {

                        val colorAdapter = clipFragment!!.colorAdapter
                        // getOrNull gives null when selectedPosition is outside the color list,
                        // for example -1. That null makes the slide visible again below.
                        clipFragment!!.colorIndex = colorAdapter.colors.getOrNull(colorAdapter.selectedPosition)?.color

                        val index = clipFragment!!.selectedImagePosition
                        val img = clipFragment!!.colorIndex

                        val render = glView!!.render
                        render.undoStack.push(ImageSlideBackup(index, render.imageSlides[index].copy()))
                        render.colorOverlay = null

                        // A null color shows the image again. A chosen color hides the image and
                        // stores the color on the slide.
                        if (img == null) {
                            render.imageSlides[index].visible = true
                        } else {
                            render.imageSlides[index].visible = false
                            render.imageSlides[index].colorIndex = img
                        }

                        imageSlides = glView!!.render.imageSlides

                        findViewById<TextView>(R.id.tv_apply).text = getString(R.string.apply_clip)
                        findViewById<TextView>(R.id.tv_cancel_apply).text = getString(R.string.cancel)
                    } else {
                        glView!!.applySlides()
                        fragmentNavigator!!.closeFragment(clipFragment!!)
                        hideApplyButtons()
                        glView!!.setScale(false)
                        imageSlides = glView!!.render.imageSlides
                        glView!!.reset()
                    }
                }

                // This runs on every tv_apply click, even when no editor is open. The total is
                // recomputed from the renderer's slides and the seek bar returns to 0.
                imageSlides = glView!!.render.imageSlides
                var totalTime = 0f
                for (value in imageSlides) totalTime += value.duration
                findViewById<TextView>(R.id.tv_total_time).text = totalTime.toString()
                findViewById<CustomSeekBarVideo>(R.id.seek_custom).setProgress(0)
            }
            R.id.tv_cancel_apply -> {
                // isReady false makes handleExit skip the save reminder and go straight to closing
                // the open editor.
                isReady = false
                handleExit()

            }
            R.id.img_add_effect -> {
                // The add button works only while the subtitle editor is visible and playback is
                // paused. It opens an empty dialog with the delete option shown.
                if (subtitleFragment != null && subtitleFragment!!.isVisible) {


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
     * Lists are created fresh before the draft, if any, overwrites them. The draft JSON from
     * AppPrefs is parsed with Gson into a VideoProject. ImageLoadTask then loads imagePaths and
     * calls back into onSlideChanged and onSlidesPrepared.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activ_slide_show)
        fragmentNavigator = FragmentNavigator(supportFragmentManager)
        imageSlides = ArrayList()
        trackList = ArrayList()
        effectItems = ArrayList()
        gson = Gson()
        editDraft = intent.getBooleanExtra("STRING_EDIT_DRAFT", false)
        if (editDraft) {
            val draftJson = AppPrefs.getDraft()
            val draft = gson!!.fromJson(draftJson, VideoProject::class.java)
            title = draft.videoTitle
            imageSlides = draft.images
            themeIndex = draft.themeId
            imagePaths = draft.paths
            audioInfo = draft.clip
        } else {
            title = intent.getStringExtra("STRING_TITLE_VIDEO")
            imagePaths = intent.getStringArrayListExtra("STRING_PATH_IMAGES")
        }
        // The dialog stays up while the images load. onSlideChanged updates it, and the delayed
        // task in onSlidesPrepared dismisses it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.show()
        ImageLoadTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePaths)
    }

    override fun onPause() {
        // Playback is paused through togglePlay, so the timer, the player and the icons change
        // together. A null glView throws inside the try and is only printed, so super.onPause
        // always runs.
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
     * Started from onActivityResult after a song is picked. It asks MediaScannerConnection to scan
     * AppConfig.songDirectory, with no callback.
     */
    inner class SongScanTask : AsyncTask<Void, Void, Void?>() {

        override fun doInBackground(vararg sUrl: Void?): Void? {
            MediaScannerConnection.scanFile(baseContext, arrayOf(AppConfig.songDirectory), null, null)
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
        }
    }
}
