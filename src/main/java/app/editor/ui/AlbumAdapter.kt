/*
 * Shows each album in albums as a row with a thumbnail, a title and an image count, and marks the
 * selected row through each OptionItem's status flag. A tap goes from AlbumViewHolder.onClick to
 * the listener, which is cast to ChooseImageActivity. The click reads and writes that activity's
 * lastIndex and albumAdapter, flips the status of the old and new rows, and fills the activity's
 * imageAdapter with the tapped album's images. Status changes are sent as Boolean payloads, so the
 * payload overload of onBindViewHolder can update just the selection mark.
 */
package app.editor.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.ChooseImageActivity
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewItalic
import app.model.OptionItem

class AlbumAdapter(var context: Context, var listener: AlbumListener?) :
    RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

    @JvmField var albums = ArrayList<OptionItem>()

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album: OptionItem = getAlbum(holder.adapterPosition)

        // Loads album.path into the rounded thumbnail, cropped to fill it, then sets the title
        // from album.thumb and the count line from album.type in the form "( type images-string
        // )".
        Glide.with(context).load(album.path).centerCrop()
            .into(holder.itemView.findViewById<RoundedImageView>(R.id.img_thumb))
        (holder.itemView.findViewById(R.id.tv_name_album) as TextViewBold).text = album.thumb
        (holder.itemView.findViewById(R.id.tv_image_length) as TextViewItalic).text =
            "( " + album.type + " " + context.getString(R.string.images) + " )"
        // Registers the holder itself as the click handler on the row root, so onClick below
        // receives taps for this row.
        holder.itemView.findViewById<ConstraintLayout>(R.id.item).setOnClickListener(holder)
        if (holder.adapterPosition == 0) {
            holder.itemView.findViewById<ImageView>(R.id.img_selected).visibility = View.VISIBLE
        }
        // Applies the stored status last, so the mark ends up matching album.status.
        holder.updateSelection(album.status)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int, payloads: MutableList<Any>) {
        // The library's default payload overload forwards to the full bind, so the row is fully
        // redrawn here before the payload is looked at.
        super.onBindViewHolder(holder, position, payloads)
        // A non-empty payload carries the new selection state
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, and it must be a Boolean; onClick only posts false
            // or true.
            holder.updateSelection(payloads[0] as Boolean)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_album, parent, false))
    }

    fun getAlbum(position: Int): OptionItem {
        return albums[position]
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    inner class AlbumViewHolder(var adapter: AlbumAdapter, item_album: View) : RecyclerView.ViewHolder(item_album),
        View.OnClickListener {
        override fun onClick(view: View) {
            val listener: AlbumListener? = adapter.listener
            val adapterPosition: Int = adapterPosition

            // The listener must be a ChooseImageActivity; a null listener or any other type makes
            // this cast throw.
            val chooseImageActivity: ChooseImageActivity = listener as ChooseImageActivity
            // lastIndex is -1 when nothing is selected, and tapping the row that is already
            // selected does nothing.
            if (chooseImageActivity.lastIndex != adapterPosition) {
                val albumAdapter: AlbumAdapter = chooseImageActivity.albumAdapter
                // The name is taken before any status changes because it is the key into
                // albumImages below.
                val albumName = albumAdapter.albums[adapterPosition].name
                val i: Int = chooseImageActivity.lastIndex
                if (i != -1) {
                    albumAdapter.albums[i].status = false
                    // A range of one with payload false reaches the payload bind and only hides
                    // the old mark. Example: lastIndex 2, tap row 5: row 2 goes false, row 5 goes
                    // true, and lastIndex becomes 5.
                    albumAdapter.notifyItemRangeChanged(i, 1, false)
                }

                albumAdapter.albums[adapterPosition].status = true
                albumAdapter.notifyItemRangeChanged(adapterPosition, 1, true)
                chooseImageActivity.lastIndex = adapterPosition

                if (chooseImageActivity.albumImages != null) {
                    // Swaps the image grid to the tapped album's list; the !! throws if the map
                    // has no entry for albumName.
                    chooseImageActivity.imageAdapter.images = chooseImageActivity.albumImages!![albumName]!!
                    chooseImageActivity.imageAdapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * GONE rather than INVISIBLE, so the hidden mark takes no layout space.
         */
        fun updateSelection(selected: Boolean) {
            if (selected) {
                itemView.findViewById<ImageView>(R.id.img_selected).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.img_selected).visibility = View.GONE
            }
        }
    }

    interface AlbumListener
}
