/*
 * Shows the edit-clip tools in eClip as icon-and-label items and forwards taps to the
 * SlideEditClipFragment behind listener, which owns toolPosition and shows or hides the tool
 * panel. A tap on a new tool moves the highlight through updateSelected and opens that tool. A tap
 * on the current tool resets toolPosition to -1 and closes it. Highlight changes travel as Boolean
 * payloads that only swap the icon and label color, while other binds redraw the whole item. While
 * SlideShowActivity is playing, taps are refused with a toast.
 */
package app.editor.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.eldalor.photovideomaker.photovideomakerwithmusic.R
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal
import app.model.EditClipObj
import app.slideshow.clip.SlideEditClipFragment

class ToolEditClipAdapter(var context: Context, var eClip: ArrayList<EditClipObj>, var listener: ClipListener) :
    RecyclerView.Adapter<ToolEditClipAdapter.ClipViewHolder>() {

    inner class ClipViewHolder(var adapter: ToolEditClipAdapter, view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        override fun onClick(view: View) {
            val listener: ClipListener? = adapter.listener
            val adapterPosition: Int = adapterPosition

            // The listener must be the SlideEditClipFragment; any other type makes this cast
            // throw.
            val fragment: SlideEditClipFragment = listener as SlideEditClipFragment
            val slideShowActivity: SlideShowActivity = fragment.activity
            if (slideShowActivity.isPlaying()) {
                Toast.makeText(
                    slideShowActivity,
                    R.string.cannot_edit_video_when_play_video,
                    Toast.LENGTH_SHORT
                ).show()
                return
            } else {
                val toolEditClipAdapter: ToolEditClipAdapter = fragment.toolEditClipAdapter
                // The tapped clip is read before the selection changes so that its type can be
                // passed to showEditTool.
                val eClip: EditClipObj = toolEditClipAdapter.eClip[adapterPosition]
                val tool_index: Int = fragment.toolPosition
                // A toolPosition of -1 means no tool is open, so any tap lands in this branch.
                // Example: toolPosition 0, tap 2: item 0 loses its highlight, item 2 gets none
                // because only 0 and 4 do, toolPosition becomes 2, and tool 2 is shown.
                if (tool_index != adapterPosition) {
                    fragment.toolEditClipAdapter.updateSelected(tool_index, adapterPosition)
                    fragment.toolPosition = adapterPosition
                    fragment.showEditTool(eClip.type, true)
                    return
                } else {
                    // This is a second tap on the open tool: passing -1 only clears the old
                    // highlight before the panel is hidden.
                    fragment.toolEditClipAdapter.updateSelected(tool_index, -1)
                    fragment.toolPosition = -1
                    fragment.showEditTool(eClip.type, false)
                    return
                }
            }
        }

        fun updateAppearance(selected: Boolean) {
            // Looks the clip up by the holder's own position, so the holder must be bound to a
            // valid position.
            val eClip: EditClipObj = adapter.getClip(adapterPosition)
            if (selected) {
                // Selected items use thumbClick and a colorAccent1 label, and unselected items use
                // thumb and a black label.
                itemView.findViewById<RoundedImageView>(R.id.img_thumb).setImageResource(eClip.thumbClick)
                (itemView.findViewById(R.id.txt_name) as TextViewNormal).setTextColor(context.resources.getColor(R.color.colorAccent1))
            } else {
                itemView.findViewById<RoundedImageView>(R.id.img_thumb).setImageResource(eClip.thumb)
                (itemView.findViewById(R.id.txt_name) as TextViewNormal).setTextColor(
                    context.resources.getColor(
                        R.color.black
                    )
                )

            }
        }
    }

    interface ClipListener


    override fun onBindViewHolder(holder: ClipViewHolder, position: Int) {
        val clip: EditClipObj = getClip(holder.adapterPosition)
        // A full bind takes the appearance from the stored status, then sets the label and the
        // click handler.
        holder.updateAppearance(clip.status)
        (holder.itemView.findViewById(R.id.txt_name) as TextViewNormal).text = clip.name
        holder.itemView.findViewById<RelativeLayout>(R.id.item).setOnClickListener(holder)
    }

    override fun onBindViewHolder(holder: ClipViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked; updateSelected only posts Booleans, so those binds
        // skip the label and listener.
        if (payloads.isNotEmpty() && payloads[0] is Boolean) {
            holder.updateAppearance(payloads[0] as Boolean)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipViewHolder {
        return ClipViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_eclip_component, parent, false))
    }

    // Only the tools at positions 0 and 4 keep a highlighted state
    fun updateSelected(tool_index: Int, curSelected: Int) {
        // -1 means there is no previous tool to clear.
        if (tool_index != -1) {
            eClip[tool_index].status = false
            notifyItemRangeChanged(tool_index, 1, false)
        }
        // A curSelected of -1 or any index other than 0 and 4 highlights nothing, although onClick
        // still stores it in toolPosition.
        if (curSelected != -1 && (curSelected == 0 || curSelected == 4)) {
            eClip[curSelected].status = true
            notifyItemRangeChanged(curSelected, 1, true)
        }
    }

    fun getClip(position: Int): EditClipObj {
        return eClip[position]
    }

    override fun getItemCount(): Int {
        return eClip.size
    }
}
