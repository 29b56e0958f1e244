/*
 * Shows the theme choices as thumbnail cards and applies the tapped theme to the slideshow.
 * Binding works like the transition list: a thumbnail decoded from assets, the name, and a
 * selection mark taken from status, with partial binds carrying only a Boolean mark payload. On a
 * tap, the holder pauses the activity's GL view, calls applyTheme with the tapped item's type,
 * then moves status and the mark and stores the new index and theme id on ThemeFragment. The
 * clickable flag decides whether taps are handled at all.
 */
package app.editor.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.ClipInfo
import app.model.ThemeObj
import app.slideshow.clip.ThemeFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.makeramen.roundedimageview.RoundedImageView
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal
import java.io.IOException
import java.util.ArrayList

/**
 * The click handler casts listener to ThemeFragment and its callback to SlideShowActivity, so both
 * must be those types.
 */
class ThemeAdapter(var context: Context, @JvmField var items: ArrayList<ThemeObj>, var listener: ThemeSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While false, onClick ignores taps; onClick sets it back to true after handling a tap.
     */
    var clickable: Boolean = true

    interface ThemeSelectListener {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ThemeHolder(LayoutInflater.from(context).inflate(R.layout.itemdftheme, parent, false))
    }

    override fun  onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ThemeHolder

        val transitionItem: ThemeObj = getItem(holder.getBindingAdapterPosition())
        val requestManager: RequestManager = Glide.with(holder.adapter.context)
        var bitmap: Bitmap? = null
        try {
            // use closes the asset stream; an IOException is only printed.
            bitmap = holder.adapter.context.getAssets()
                .open(transitionItem.thumb!!).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        requestManager
            .load(bitmap!!)
            .into((holder.itemView.findViewById<View>(R.id.img_thumb) as RoundedImageView))
        (holder.itemView.findViewById<View>(R.id.txt_name) as TextViewNormal).setText(transitionItem.name)

        if (transitionItem.status) {
            (holder.itemView.findViewById<View>(R.id.img_selected) as RoundedImageView).visibility = View.VISIBLE
        } else {
            (holder.itemView.findViewById<View>(R.id.img_selected) as RoundedImageView).visibility = View.GONE
        }

        val view: View = holder.itemView
        // Each bind makes the holder the click listener of the item layout.
        view.findViewById<RelativeLayout>(R.id.item).setOnClickListener(holder)
        // Only index 0 keeps the drawable background; the others are cleared to colour 0 so
        // recycled holders lose it.
        if (holder.getBindingAdapterPosition() == 0) {
            (view.findViewById<View>(R.id.img_thumb) as RoundedImageView).setBackgroundResource(R.drawable.bg_itedfdfm_none)
        } else {
            (view.findViewById<View>(R.id.img_thumb) as RoundedImageView).setBackgroundColor(0)
        }

        when (transitionItem.type) {
            7, 8, 9 -> (view.findViewById<View>(R.id.img_tag_ads) as AppCompatImageView).visibility =
                View.INVISIBLE

            else -> (view.findViewById<View>(R.id.img_tag_ads) as AppCompatImageView).visibility =
                View.INVISIBLE
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val holder = holder as ThemeHolder

        // A Boolean payload only toggles the selection mark
        if (!payloads.isEmpty()) {
            // The last payload queued for the item is its current mark.
            if (payloads.last() as Boolean) {
                (holder.itemView.findViewById<View>(R.id.img_selected) as RoundedImageView).visibility = View.VISIBLE
            } else {
                (holder.itemView.findViewById<View>(R.id.img_selected) as RoundedImageView).visibility = View.GONE
            }
        } else {
            // An empty payload list means a full bind.
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(index: Int): ThemeObj {
        return items.get(index)
    }

    inner class ThemeHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        val adapter: ThemeAdapter

        init {
            this.adapter = this@ThemeAdapter
        }

        /**
         * Reads the tapped position, pauses playback in the GL view, applies that theme, then
         * moves the selection.
         */
        override fun onClick(v: View) {
            if (this@ThemeAdapter.clickable) {
                val position = bindingAdapterPosition
                val fragment = listener as ThemeFragment
                val themeListener = fragment.callback
                fragment.themeAdapter.getItem(fragment.selectedIndex)
                val themeType = fragment.themeAdapter.getItem(position).type
                val activity = themeListener as SlideShowActivity
                activity.glView!!.pause()
                // An empty ClipInfo is created when none exists, so audioInfo is non-null by the
                // time applyTheme is called.
                if (activity.audioInfo == null) {
                    activity.audioInfo = ClipInfo()
                }
                activity.applyTheme(themeType, false)

                val themeAdapter = fragment.themeAdapter
                val previousPosition = fragment.selectedIndex
                // For example, with selectedIndex 2 and a tap on 5, item 2 is cleared, item 5 is
                // set, and selectedIndex becomes 5. Tapping the already selected item re-applies
                // the theme. That index then gets false and then true, and status ends true
                // because true is assigned last.
                themeAdapter.items[previousPosition].status = false
                themeAdapter.items[position].status = true
                themeAdapter.notifyItemChanged(previousPosition, false)
                themeAdapter.notifyItemChanged(position, true)
                fragment.selectedIndex = position
                // The theme id is read from the fragment's themeItems at the same position.
                fragment.selectedThemeId = fragment.themeItems[position].type
                fragment.themeAdapter.clickable = true
            }
        }
    }
}
