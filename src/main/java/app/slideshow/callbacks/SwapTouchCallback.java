/*
 * Lets the user reorder SwapActivity's images by dragging them in a RecyclerView through
 * ItemTouchHelper. getMovementFlags enables dragging in all directions and no swipe. Each onMove
 * swaps two paths in the adapter's list and reports the move to the adapter.
 */
package app.slideshow.callbacks;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;

public class SwapTouchCallback extends ItemTouchHelper.Callback {

    public final SwapActivity activity;
    public SwapTouchCallback(SwapActivity activity) {
        this.activity = activity;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        } else if (viewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        // Drag flags up, down, start and end in the drag state; no swipe.
        return 3342336;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        } else if (target == null) {
            Intrinsics.checkNotNullParameter(null, "target");
            throw null;
        }
        // The list is swapped before notifyItemMoved, so the adapter's paths already hold the new
        // order when the views move. Both calls use the same two positions.
        Collections.swap(SwapActivity.getImageAdapter(activity).paths, source.getAdapterPosition(), target.getAdapterPosition());
        SwapActivity.getImageAdapter(activity).notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so dragging can continue from
        // the new position.
        return true;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Swiping is disabled by the movement flags, so this only checks its argument.
        if (viewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "viewHolder");
            throw null;
        }
    }

}
