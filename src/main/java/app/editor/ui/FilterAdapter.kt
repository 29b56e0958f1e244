/*
 * Shows a row of filter presets from a list of FilterObj, each with a Glide preview loaded from
 * the app's assets, a name and a selection marker driven by the item's status flag. A tap goes to
 * the holder, which casts the listener to FilterFragment and refuses the change while the activity
 * reports playback. Otherwise it stores the filter on the current slide, forwards the overlay to
 * SlideShowActivity and moves the selection. updateSelection flips status on two items and
 * notifies each with a Boolean payload, so the three-argument bind redraws only the marker and
 * keeps the thumbnail.
 */
package app.editor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.FilterObj
import app.slideshow.clip.FilterFragment
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal

/**
 * items is held by reference: updateSelection writes status into it, while the click handler reads
 * items through fragment.filterAdapter rather than through this instance.
 */
class FilterAdapter(
    var context: Context,
    var items: ArrayList<FilterObj>,
    var listener: FilterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val filterViewHolder = holder as FilterViewHolder
        val item = filterViewHolder.adapter.getItem(filterViewHolder.adapterPosition)
        Glide.with(filterViewHolder.adapter.context)
            .load("file:///android_asset/${item.pathPreview}")
            .into(filterViewHolder.itemView.findViewById<RoundedImageView>(R.id.img_thumb))
        filterViewHolder.itemView.findViewById<TextViewNormal>(R.id.txt_name).text = item.name
        // The status-to-visibility mapping here must match the payload branch of the
        // three-argument bind, or full and partial redraws would disagree.
        if (item.status) {
            filterViewHolder.itemView.findViewById<RoundedImageView>(R.id.img_selected).visibility =
                View.VISIBLE
        } else {
            filterViewHolder.itemView.findViewById<RoundedImageView>(R.id.img_selected).visibility =
                View.GONE
        }
        // The holder itself is the click listener and is set again on every bind; onClick reads
        // adapterPosition at tap time, so a recycled holder acts on its current row.
        filterViewHolder.itemView.findViewById<RelativeLayout>(R.id.item).setOnClickListener(
            filterViewHolder
        )

        // Row 0 gets its own background drawable and every other row is reset to transparent; the
        // reset is needed because a recycled holder keeps the background from its previous row.
        if(filterViewHolder.adapterPosition==0)
            filterViewHolder.itemView.findViewById<RoundedImageView>(R.id.img_thumb).setBackgroundResource(R.drawable.bg_itedfdfm_none)
        else
            filterViewHolder.itemView.findViewById<RoundedImageView>(R.id.img_thumb).background =
                ColorDrawable(Color.TRANSPARENT);
        when (item.type) {
            111, 112, 113, 114, 115 -> {
                filterViewHolder.itemView.findViewById<AppCompatImageView>(R.id.img_tag_ads).visibility = View.INVISIBLE
            }
            else -> {
                filterViewHolder.itemView.findViewById<AppCompatImageView>(R.id.img_tag_ads).visibility = View.INVISIBLE

            }
        }
    }

    /**
     * With no payloads this falls back to the full bind; otherwise payloads[0] must be a Boolean,
     * as sent by updateSelection, and only the selection marker changes. Only the first payload is
     * read.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val filterViewHolder = holder as FilterViewHolder
        if (payloads.isEmpty()) {
            onBindViewHolder(filterViewHolder, position)
        } else {
            if (payloads[0] as Boolean) {
                filterViewHolder.itemView.findViewById<RoundedImageView>(R.id.img_selected).visibility =
                    View.VISIBLE
            } else {
                filterViewHolder.itemView.findViewById<RoundedImageView>(R.id.img_selected).visibility =
                    View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        group: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return FilterViewHolder(
            this, LayoutInflater.from(context)
                .inflate(R.layout.itemt_component, group, false)
        )
    }

    /**
     * Equal positions change nothing, and NO_POSITION (-1) on either side skips that side, so
     * updateSelection(-1, 3) only marks row 3; any other position must be in range of items. Each
     * side is notified with false or true to take the partial-bind path.
     */
    fun updateSelection(oldPos: Int, newPos: Int) {
        if (oldPos != newPos) {
            if (oldPos != RecyclerView.NO_POSITION) {
                items[oldPos].status = false
                notifyItemRangeChanged(oldPos, 1, false)
            }
            if (newPos != RecyclerView.NO_POSITION) {
                items[newPos].status = true
                notifyItemRangeChanged(newPos, 1, true)
            }
        }
    }

/**
 * Keeps a reference to its adapter and acts as the row's click listener.
 */
inner class FilterViewHolder(
    val adapter: FilterAdapter,
    itemView: View
) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    override fun onClick(view: View) {
        // Captured at tap time; it indexes fragment.filterAdapter.items and becomes the new
        // selectedFilterIndex.
        val position = adapterPosition
        // The listener must be a FilterFragment and its activity must be set, or the
        // cast and the !! throw.
        val fragment = this@FilterAdapter.listener as FilterFragment
        val activity = fragment.activity!!
        // Filters cannot be changed while the video is playing
        if (activity.isPlaying()) {
            Toast.makeText(
                fragment.activity,
                R.string.cannot_edit_video_when_play_video,
                Toast.LENGTH_SHORT
            ).show()
        } else if (fragment.selectedFilterIndex != position) {
            // Reached only when the tapped row differs from selectedFilterIndex, so tapping the
            // current filter again does nothing.
            fragment.applyAllImage.visibility = View.GONE
            val filter = fragment.filterAdapter.items[position]
            // Passes the current slide index, the filter's type and its list position to the
            // fragment's imageAdapter.
            fragment.imageAdapter.setSlideEffect(fragment.currentPosition, filter.type, position)
            val filterChangeListener = fragment.callback
            // The overlay is forwarded only when the fragment has a callback, and that callback
            // must be a SlideShowActivity for the cast to succeed.
            if (filterChangeListener != null) {
                (filterChangeListener as SlideShowActivity).setOverlay(
                    fragment.currentPosition,
                    position,
                    filter.thumb,
                    filter.resFragment
                )
            }
            // updateSelection must receive the old index before the next line overwrites it;
            // swapped, both arguments would be equal and the old marker would stay set.
            fragment.filterAdapter.updateSelection(fragment.selectedFilterIndex, position)
            fragment.selectedFilterIndex = position
        }
    }
}

/**
 * Throws IndexOutOfBoundsException for positions outside items.
 */
fun getItem(position: Int): FilterObj = items[position]

/**
 * Declares no members; the click handler treats the listener as a FilterFragment.
 */
interface FilterListener {

}
}
