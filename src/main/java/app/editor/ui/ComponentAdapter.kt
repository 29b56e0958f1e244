/*
 * Shows the transition choices as thumbnail cards and turns a tap on one into a transition change
 * on the slideshow. A full bind decodes each thumbnail from the app's assets, fills in the name,
 * and shows the selection mark from the item's status flag. Partial binds carrying Boolean or
 * Bitmap payloads update only the mark or only the picture. The holder's click handler changes the
 * fragment's transitions and listener, then moves the mark through updateSelection while advancing
 * the fragment's previousPosition and currentPosition. While the activity reports playback, a tap
 * only shows a toast.
 */
package app.editor.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.TransitionObj
import app.slideshow.callbacks.SlideSeekHandler
import app.slideshow.clip.TransitionFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.makeramen.roundedimageview.RoundedImageView
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal
import java.io.IOException
import java.util.ArrayList
import kotlin.random.Random

/**
 * The click handler casts listener to TransitionFragment, so the listener passed in must be one.
 */
class ComponentAdapter(var context: Context, @JvmField var items: ArrayList<TransitionObj>, var listener: ComponentSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * It declares no methods and only gives the listener parameter a type.
     */
    interface ComponentSelectListener {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ComponentHolder(LayoutInflater.from(context).inflate(R.layout.itemt_component, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ComponentAdapter.ComponentHolder

        // The item is looked up by the holder's binding position, and the first-item background
        // check below uses that same value.
        val transitionItem = getItem(holder.bindingAdapterPosition)

        val requestManager: RequestManager = Glide.with(holder.adapter.context)
        var bitmap: Bitmap? = null
        // The thumb value is opened as an asset path, and use closes the stream even when decoding
        // fails; an IOException is only printed.
        try {
            bitmap = holder.adapter.context.assets
                .open(transitionItem.thumb).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        requestManager
            .load(bitmap!!)
            .into(holder.itemView.findViewById<View>(R.id.img_thumb) as RoundedImageView)
        (holder.itemView.findViewById<View>(R.id.txt_name) as TextViewNormal).text = transitionItem.name

        if (transitionItem.status) {
            (holder.itemView.findViewById<View>(R.id.img_selected) as RoundedImageView).visibility = View.VISIBLE
        } else {
            (holder.itemView.findViewById<View>(R.id.img_selected) as RoundedImageView).visibility = View.GONE
        }

        val view: View = holder.itemView
        // Each bind registers the holder itself as the click listener of the item layout, so taps
        // reach ComponentHolder.onClick.
        view.findViewById<RelativeLayout>(R.id.item).setOnClickListener(holder)
        // Index 0 gets the drawable background and every other index clears it to colour 0, so a
        // recycled holder does not keep the first item's background.
        if (holder.bindingAdapterPosition == 0) {
            (view.findViewById<View>(R.id.img_thumb) as RoundedImageView).setBackgroundResource(R.drawable.bg_itedfdfm_none)
        } else {
            (view.findViewById<View>(R.id.img_thumb) as RoundedImageView).setBackgroundColor(0)
        }

        when (transitionItem.type) {
            16, 17, 18, 19, 20 -> (view.findViewById<View>(R.id.img_tag_ads) as AppCompatImageView).visibility = View.INVISIBLE
            else -> (view.findViewById<View>(R.id.img_tag_ads) as AppCompatImageView).visibility =
                View.INVISIBLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val holder = holder as ComponentAdapter.ComponentHolder

        // A Boolean payload toggles the selection mark, a Bitmap payload replaces the thumbnail
        if (payloads.isEmpty())
            // With no payloads the partial bind falls back to the full bind above.
            onBindViewHolder(holder, position)
        else {
            // Every payload queued for the item is applied, in order.
            for (payload in payloads) {
                // Payloads of any other type are skipped.
                if(payload is Boolean) {
                    if (payload) {
                        (holder.itemView.findViewById<View>(R.id.img_selected) as RoundedImageView).visibility = View.VISIBLE
                    } else {
                        (holder.itemView.findViewById<View>(R.id.img_selected) as RoundedImageView).visibility = View.GONE
                    }
                } else if(payload is Bitmap) {
                    holder.itemView.findViewById<RoundedImageView>(R.id.img_thumb).setImageBitmap(payload)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Moves the status flag and the mark from one index to another, notifying with false and true
     * payloads. For example, (3, 5) clears item 3 and marks item 5. A previousPos of -1 means
     * nothing was marked, and equal positions change nothing. curPos must be a valid index.
     */
    fun updateSelection(previousPos: Int, curPos: Int) {
        if(previousPos != curPos) {
            if(previousPos != -1) {
                items[previousPos].status = false
                notifyItemChanged(previousPos, false)
            }
            items[curPos].status = true
            notifyItemChanged(curPos, true)


        }
    }

    fun getItem(index: Int): TransitionObj {
        return items.get(index)
    }

    /**
     * It is an inner class so onClick can reach the outer adapter's listener, and adapter holds
     * that outer instance.
     */
    inner class ComponentHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        val adapter: ComponentAdapter

        init {
            this.adapter = this@ComponentAdapter
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            val fragment = listener as TransitionFragment
            // The fragment must be attached, since activity is dereferenced with !!.
            val isPlaying = fragment.activity!!.isPlaying()
            var i = 0
            if (!isPlaying) {
                fragment.applyAllImage.visibility = View.GONE
                if (fragment.transitionItems[position].type == 1) {
                    // Type 1 gives every image gap a random transition
                    while (i < fragment.slideObjects.size - 1) {
                        val randomPosition = Random.nextInt(2, 18)
                        val transition = fragment.adapter.getItem(randomPosition)
                        fragment.imageAdapter.setTransition(i, transition.type, randomPosition)
                        val transitionListener = fragment.selectionListener
                        if (transitionListener != null) {
                            (transitionListener as SlideSeekHandler).updateSlide(
                                i, randomPosition, transition.path, transition.resFragment
                            )
                        }
                        // On the first pass this moves the mark to item 1. After that
                        // previousPosition is already 1, so later passes leave the mark alone.
                        // currentPosition ends as the last random pick.
                        fragment.adapter.updateSelection(fragment.previousPosition, 1)
                        fragment.previousPosition = 1
                        fragment.currentPosition = randomPosition
                        i++
                    }
                } else {
                    // When the selected slide is the last one (index 4 of 5 slides), tapping a
                    // different item only moves the mark and returns, without calling
                    // setTransition.
                    if (fragment.selectedPosition == fragment.slideObjects.size - 1) {
                        val selectedPosition = fragment.previousPosition
                        if (selectedPosition != position) {
                            fragment.adapter.updateSelection(selectedPosition, position)
                            fragment.previousPosition = position
                            return
                        }
                    }
                    // Tapping the item that is already marked does nothing.
                    if (fragment.previousPosition != position) {
                        val transition = fragment.adapter.getItem(position)
                        // The chosen transition goes to the selected slide in the image adapter
                        // and, if a listener is set, to updateSlide with its path and resFragment.
                        fragment.imageAdapter.setTransition(fragment.selectedPosition, transition.type, position)
                        val transitionListener = fragment.selectionListener
                        if (transitionListener != null) {
                            (transitionListener as SlideSeekHandler).updateSlide(
                                fragment.selectedPosition, position, transition.path, transition.resFragment
                            )
                        }
                        fragment.adapter.updateSelection(fragment.previousPosition, position)
                        fragment.previousPosition = position
                        fragment.currentPosition = position
                    }
                }
            } else {
                // During playback nothing is changed; only the toast is shown.
                Toast.makeText(fragment.activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
