/*
 * Shows a slideshow's slides as thumbnails with a duration label and a selection marker,
 * optionally followed by one extra "add" row when isAddVisible is set. Both row kinds pass their
 * adapter position to SlideListener.onItemClick, so only the position tells them apart: the add
 * row's position equals slides.size. Selection lives in each slide's muted flag, and
 * setSelectedSlide moves it with Boolean payloads. setSlideEffect and setTransition write into
 * ImageSlideObj fields without redrawing, and setSlides swaps in a whole list.
 */
package app.editor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal

class ImageSlideAdapter(
    var context: Context,
    var listener: SlideListener,
    var isAddVisible: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setSlides stores the caller's list by reference, so later changes the caller makes to that
     * list show up here.
     */
    @JvmField var slides = ArrayList<ImageSlideObj>()

    override fun getItemCount(): Int {
        // The add row adds one row at the end: 5 slides give 6 rows, and position 5 is the add
        // row.
        return if (!isAddVisible) slides.size else slides.size + 1
    }

    // Positions past the slides hold the "add" item
    override fun getItemViewType(position: Int): Int {
        // Type 0 is a slide and 1 the add row; onCreateViewHolder depends on these values.
        return if (position < slides.size) 0 else 1
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The slide branch returns early; any other holder must be an AddViewHolder, which only
        // needs its click listener.
        if (holder is SlideViewHolder) {
            val imageSlideViewHolder = holder
            val slide = imageSlideViewHolder.adapter.getSlide(imageSlideViewHolder.adapterPosition)
            // muted drives the selection marker and is written by setSelectedSlide.
            imageSlideViewHolder.setSelectedVisible(slide.muted)
            imageSlideViewHolder.setDuration(slide.duration)
            Glide.with(imageSlideViewHolder.adapter.context)
                .load(slide.path)
                .centerCrop()
                .into(imageSlideViewHolder.itemView.findViewById<RoundedImageView>(R.id.img_image))
            imageSlideViewHolder.itemView.findViewById<RelativeLayout>(R.id.item)
                .setOnClickListener(imageSlideViewHolder)
            return
        }
        val addViewHolder = holder as AddViewHolder
        addViewHolder.itemView.findViewById<RelativeLayout>(R.id.item)
            .setOnClickListener(addViewHolder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // Every payload queued for the row is applied, in order.
        for (payload in payloads) {
            // Booleans set the marker and Floats set the duration label; any other payload type,
            // and any payload for the add row, is ignored.
            if (holder is SlideViewHolder && payload is Boolean) {
                val imageSlideViewHolder = holder as SlideViewHolder
                imageSlideViewHolder.setSelectedVisible(payload)
            } else if (holder is SlideViewHolder && payload is Float) {
                val imageSlideViewHolder2 = holder as SlideViewHolder
                imageSlideViewHolder2.setDuration(payload)
            }
        }
    }

    override fun onCreateViewHolder(
        group: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // 0 inflates a slide row and any other value inflates the add row.
        return if (viewType == 0) {
            SlideViewHolder(
                this,
                LayoutInflater.from(context).inflate(R.layout.item_image_slide, group, false)
            )
        } else {
            AddViewHolder(
                this,
                LayoutInflater.from(context).inflate(R.layout.item_add, group, false)
            )
        }
    }

    inner class AddViewHolder(
        adapter: ImageSlideAdapter,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(view: View) {
            // Reports the add row's adapter position, which equals slides.size.
            run { listener }.onItemClick(adapterPosition)
        }
    }

    inner class SlideViewHolder(
        val adapter: ImageSlideAdapter,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(view: View) {
            run { listener }.onItemClick(adapterPosition)
        }

        fun setSelectedVisible(visible: Boolean) {
            if (visible) {
                itemView.findViewById<RoundedImageView>(R.id.img_selected).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RoundedImageView>(R.id.img_selected).visibility = View.GONE
            }
        }

        fun setDuration(duration: Float) {
            val textView = itemView.findViewById<TextViewNormal>(R.id.txt_time_duration)
            // The integer part, a dot, and the fraction times 100 truncated: 2.5f shows "2.50s"
            // and 4.0f shows "4.0s".
            textView.text = "${duration.toInt()}.${((duration - duration.toInt()) * 100).toInt()}s"
        }
    }

    /**
     * Stores effectType in height and effectId in groupIndex; no notify is sent, so the row is not
     * redrawn.
     */
    fun setSlideEffect(position: Int, effectType: Int, effectId: Int) {
        slides[position].height=effectType
        slides[position].groupIndex=effectId
    }

    /**
     * oldPos of -1 means there was no previous selection; newPos is always applied and must be a
     * valid slide index. Equal positions queue false then true for one row, and because payloads
     * are applied in order, the slide stays selected.
     */
    fun setSelectedSlide(oldPos: Int, newPos: Int) {
        if (oldPos != -1) {
            slides[oldPos].muted = false
            notifyItemRangeChanged(oldPos, 1, false)
        }
        slides[newPos].muted = true
        notifyItemRangeChanged(newPos, 1, true)
    }

    /**
     * Stores transitionType in width and transitionId in sortIndex, also without notifying.
     */
    fun setTransition(
        position: Int,
        transitionType: Int,
        transitionId: Int
    ) {
        slides[position].width=transitionType
        slides[position].sortIndex=transitionId
    }

    fun getSlide(position: Int): ImageSlideObj =slides[position]

    interface SlideListener {
        /**
         * Receives taps from both row kinds as adapter positions.
         */
        fun onItemClick(position: Int)
    }

    /**
     * Replaces the list by reference and redraws every row, including the add row when it is
     * shown.
     */
    fun setSlides(slides: ArrayList<ImageSlideObj>) {
        this.slides = slides
        notifyDataSetChanged()
    }
}
