/*
 * ItemTouchHelper callback that lets the user reorder ChooseImageActivity's selected images by
 * dragging. getMovementFlags offers only drag directions. onMove changes the adapter's paths list
 * and then tells the adapter about the move, and onSwiped only checks its argument.
 */
package app.slideshow.callbacks;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.ChooseImageActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;

/**
 * Drag-and-drop callback to reorder ChooseImageActivity's selected images.
 */
public final class ImageDragCallback extends ItemTouchHelper.Callback {

    public final ChooseImageActivity activity;

    public ImageDragCallback(ChooseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        } else if (viewHolder != null) {
            // Drag flags only (up, down, start, end); swiping is disabled.
            return 3342336;
        } else {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        } else if (target != null) {
            // Collections.swap exchanges just the two positions: for [A, B, C], positions 0 and 2
            // give [C, B, A]. The data changes before notifyItemMoved so that the adapter redraws
            // from the updated list.
            Collections.swap(ChooseImageActivity.getImageSelectedAdapter(activity).paths, source.getAdapterPosition(), target.getAdapterPosition());
            RecyclerView.Adapter adapter = ChooseImageActivity.getImageSelectedAdapter(activity);
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Returning true tells ItemTouchHelper that the move was applied.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        } else {
            Intrinsics.checkNotNullParameter(null, "target");
            throw null;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "viewHolder");
            throw null;
        }
        return;
    }
}
