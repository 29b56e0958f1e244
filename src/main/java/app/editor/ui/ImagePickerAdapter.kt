/*
 * Lists gallery images for a slideshow, each a Glide thumbnail of OptionItem.path with a selected
 * or unselected overlay chosen by the item's locked flag. A tap reaches ChooseImageActivity
 * through the listener, which must be an ImagePickerController. An unpicked image is locked and
 * appended to the selected-images adapter, and a picked one is unlocked and removed from it; both
 * lists are then refreshed. The maxImages limit is checked first and blocks only additions.
 */
package app.editor.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.model.OptionItem
import app.slideshow.callbacks.ImagePickerController
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.ChooseImageActivity
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.ImageSquare
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewItalic
import com.bumptech.glide.Glide

class ImagePickerAdapter(
    var context: Context,
    var listener: ImagePickerListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField var images = ArrayList<OptionItem>()

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val imagePickerViewHolder = holder as ImagePickerViewHolder
        Glide.with(imagePickerViewHolder.adapter.context)
            .load(imagePickerViewHolder.adapter.getItem(imagePickerViewHolder.adapterPosition).path)
            .centerCrop()
            .into(imagePickerViewHolder.itemView.findViewById<ImageSquare>(R.id.img_thumb))
        imagePickerViewHolder.itemView.findViewById<FrameLayout>(R.id.item)
            .setOnClickListener(imagePickerViewHolder)

        // The overlay views are found on every full bind and kept on the holder; the
        // three-argument bind reads these lateinit fields, and reading them before any full bind
        // would throw.
        imagePickerViewHolder.selectedLayout = imagePickerViewHolder.itemView.findViewById(R.id.relselected)
        imagePickerViewHolder.unselectedLayout = imagePickerViewHolder.itemView.findViewById(R.id.relselected_no)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val imagePickerViewHolder = holder as ImagePickerViewHolder
        // The full bind always runs first, so the lateinit overlay fields are set before the
        // locked state chooses which overlay to show.
        onBindViewHolder(imagePickerViewHolder, position)
        if (images[position].locked) {
            imagePickerViewHolder.selectedLayout.visibility = View.VISIBLE
            imagePickerViewHolder.unselectedLayout.visibility = View.GONE
        } else {
            imagePickerViewHolder.selectedLayout.visibility = View.GONE
            imagePickerViewHolder.unselectedLayout.visibility = View.VISIBLE
        }
        // With no payloads the full bind runs again; otherwise payloads[0] must be a Boolean and
        // only toggles the txt_click label.
        if (payloads.isEmpty()) {
            onBindViewHolder(imagePickerViewHolder, position)
        } else if (payloads[0] as Boolean) {
            imagePickerViewHolder.itemView.findViewById<TextView>(R.id.txt_click).visibility =
                View.VISIBLE
        } else {
            imagePickerViewHolder.itemView.findViewById<TextView>(R.id.txt_click).visibility =
                View.GONE
        }
    }

    override fun onCreateViewHolder(
        group: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ImagePickerViewHolder(
            this,
            LayoutInflater.from(context).inflate(R.layout.item_image, group, false)
        )
    }

    inner class ImagePickerViewHolder(
        val adapter: ImagePickerAdapter,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var selectedLayout: RelativeLayout
        lateinit var unselectedLayout: RelativeLayout

        override fun onClick(view: View) {
            val position = adapterPosition
            // All list state read and written below belongs to that activity's adapters, reached
            // through the static ChooseImageActivity accessors and the activity's own fields.
            val activity = (this@ImagePickerAdapter.listener as ImagePickerController).activity
            val numItems = ChooseImageActivity.getImageSelectedAdapter(activity).itemCount
            // When the selected list already holds maxImages items, a tap on an unpicked image only
            // shows a message. For example, with a limit of 10 and 10 selected, nothing is added.
            if (numItems >= activity.maxImages && !ChooseImageActivity.getImageAdapter(activity).images[position].locked) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.you_only_select_max) + " " + activity.maxImages + " " + activity.resources.getString(
                        R.string.images
                    ) + "!",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val optionItem =
                ChooseImageActivity.getImageAdapter(activity).images[position]
            // Adding: the path is appended before the insert is notified, so itemCount - 1 is the
            // new row; with 3 paths before the tap, itemCount becomes 4 and row 3 is inserted.
            if (!optionItem.locked) {
                optionItem.locked = true
                val imageSelectedAdapters = ChooseImageActivity.getImageSelectedAdapter(activity)
                imageSelectedAdapters.paths.add(optionItem.path)
                imageSelectedAdapters.notifyItemRangeInserted(imageSelectedAdapters.itemCount - 1, 1)
                activity.findViewById<RecyclerView>(R.id.rc_image_selected).scrollToPosition(
                    ChooseImageActivity.getImageSelectedAdapter(activity).itemCount - 1
                )
                // The counter is rebuilt from itemCount after the insert, so it already includes
                // the new image.
                activity.findViewById<TextViewItalic>(R.id.txt_number_frame).text =
                    ChooseImageActivity.getImageSelectedAdapter(activity).itemCount.toString()
                        .toString() + " " + activity.getString(R.string.photos_selected)
                // Redraws every picker row so the overlays follow the new locked state.
                activity.imageAdapter.notifyDataSetChanged()
            } else {
                // Removing: indexOf finds the first entry with this path, or -1 when none matches,
                // and that index is passed to removeImage.
                optionItem.locked = false
                ChooseImageActivity.getImageSelectedAdapter(activity).removeImage(activity.imageSelectedAdapter.paths.indexOf(optionItem.path))
                activity.imageSelectedAdapter.notifyDataSetChanged()
                activity.imageAdapter.notifyDataSetChanged()
            }
        }
    }

    fun getItem(i: Int): OptionItem = images[i]

    /**
     * Declares no members; onClick treats the listener as an ImagePickerController.
     */
    interface ImagePickerListener
}
