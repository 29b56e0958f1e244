/*
 * Lists the colors from the listcolor array resource as round swatches and tracks one selected
 * swatch through each ColorItem's selected flag and selectedPosition. The init block builds colors
 * and marks the first entry, which matches the starting selectedPosition of 0. A tap in
 * ColorViewHolder moves the mark using Boolean payloads. Unless the video is playing, it then asks
 * the SlideEditClipFragment behind the listener to pass the chosen color to
 * SlideShowActivity.setFilter. clearSelection drops the mark and sets selectedPosition to -1, the
 * value the checks below treat as no selection.
 */
package app.editor.ui

import android.content.Context
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CircularColor
import app.model.ColorItem
import app.slideshow.clip.SlideEditClipFragment

class ColorAdapter(var context: Context, var listener: ColorListener) :
    RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {
    var colors: ArrayList<ColorItem> = ArrayList()
    /**
     * -1 means no swatch is marked; clearSelection sets it, and onClick reads it to find the
     * swatch to unmark.
     */
    @JvmField var selectedPosition: Int = 0

    inner class ColorViewHolder(var adapter: ColorAdapter, item_color: View) : RecyclerView.ViewHolder(item_color),
        View.OnClickListener {
        override fun onClick(view: View) {
            val adapterPosition: Int = adapterPosition
            val adapter: ColorAdapter = adapter
            // Unmarks the previous swatch first; payload false scales it back to full size.
            val i: Int = adapter.selectedPosition
            if (i != -1) {
                adapter.colors[i].selected = false
                this.adapter.notifyItemChanged(
                    this.adapter.selectedPosition,
                    false
                )
            }

            // Example: selectedPosition 3, tap 7: swatch 3 goes false and returns to full size,
            // swatch 7 goes true and shrinks to 0.6, and selectedPosition becomes 7.
            adapter.colors[adapterPosition].selected = true
            adapter.notifyItemChanged(adapterPosition, true)
            adapter.selectedPosition = adapterPosition
            val fragment: SlideEditClipFragment = adapter.listener as SlideEditClipFragment
            val slideShowActivity: SlideShowActivity = fragment.activity
            // The mark and selectedPosition have already moved at this point; while the video
            // plays, only the filter update is skipped.
            if (slideShowActivity.isPlaying()) {
                Toast.makeText(
                    slideShowActivity,
                    R.string.cannot_edit_video_when_play_video,
                    Toast.LENGTH_SHORT
                ).show()
                return
            } else {
                // When the fragment has no color chosen, its iv_blur view is animated back to full
                // scale before the color is applied.
                if (fragment.selectedColorPosition == -1) {
                    (fragment.findViewCached(R.id.iv_blur) as ImageView)
                        .animate().scaleX(1.0f).scaleY(1.0f)
                        .setDuration(200)
                }

                // The fragment's listener must be a SlideShowActivity, and the color is applied to
                // the image at selectedImagePosition. getColor returns null only for -1, which
                // adapterPosition gives when the holder is not bound.
                if (fragment.listener != null) {
                    (fragment.listener as SlideShowActivity).setFilter(
                        fragment.selectedImagePosition,
                        fragment.colorAdapter.getColor(
                            adapterPosition
                        )?.color
                    )
                }
                // This is recorded after setFilter, so the blur reset above runs only for the
                // first color picked after none was chosen.
                fragment.selectedColorPosition = adapterPosition
            }
        }

        fun updateSelection(selected: Boolean) {
            // Shrinking to 0.6 marks the swatch; a ViewPropertyAnimator starts on its own, so no
            // start() call is needed.
            if (selected) {
                itemView.findViewById<CircularColor>(R.id.color_on)
                    .animate().scaleX(0.6f).scaleY(0.6f)
                    .setDuration(200)
            } else {
                itemView.findViewById<CircularColor>(R.id.color_on)
                    .animate().scaleX(1.0f).scaleY(1.0f)
                    .setDuration(200)
            }
        }
    }

    interface ColorListener

    init {
        val colorList: ArrayList<ColorItem> = ArrayList()
        val typedArray: TypedArray = context.resources.obtainTypedArray(R.array.listcolor)
        // length is the last index, not the count: 5 entries give 4, so the loop adds indices 0
        // through 4 and stops after the one equal to length. getColor falls back to 0 for an entry
        // that is not a color.
        val length: Int = typedArray.length() - 1
        if (length >= 0) {
            var i: Int = 0
            while (true) {
                colorList.add(ColorItem(typedArray.getColor(i, 0)))
                if (i == length) {
                    break
                }
                i++
            }
        }
        // The TypedArray has to be recycled once it has been read.
        typedArray.recycle()
        // Marks the first swatch so it agrees with selectedPosition 0.
        colorList[0].selected = true
        colors = colorList
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val color: ColorItem? = getColor(holder.adapterPosition)
        // Sets the swatch fill, then the scale for its selected flag, then routes taps to the
        // holder.
        holder.itemView.findViewById<CircularColor>(R.id.color_on).setBackgroundColor(color?.color!!)
        holder.updateSelection(color.selected)
        holder.itemView.findViewById<CircularColor>(R.id.color_on).setOnClickListener(holder)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full bind; a last payload that is not a Boolean changes nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (payloads.last() is Boolean) {
            // The last payload queued for the item is its current mark.
            holder.updateSelection(payloads.last() as Boolean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        return ColorViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_color, parent, false))
    }

    fun getColor(position: Int): ColorItem? {
        // -1 maps to null instead of an index error, but other out-of-range positions still throw.
        if (position == -1) {
            return null
        }
        return colors[position]
    }

    fun clearSelection() {
        val i: Int = selectedPosition
        // When the value is already -1, nothing is done, so a second call has no effect.
        if (i != -1) {
            colors[i].selected = false
            notifyItemChanged(selectedPosition, false)
            selectedPosition = -1
        }
    }

    override fun getItemCount(): Int {
        return colors.size
    }
}
