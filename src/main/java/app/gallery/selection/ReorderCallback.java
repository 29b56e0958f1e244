/*
 * Lets the user drag thumbnails in the selected-images list to reorder them. Each onMove swaps two
 * entries in the selected adapter's selectedPaths list, tells the adapter about the move so it can
 * animate it, and queues a full rebind of the static selectedImageAdapter one second later.
 */
package app.gallery.selection;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;

import java.util.Collections;

public final class ReorderCallback extends ItemTouchHelper.Callback {

    public final Photo_From_Gallery_Selectino_Activity activity;

    public ReorderCallback(Photo_From_Gallery_Selectino_Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        } else if (holder != null) {
            return 3342336;
        } else {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        } else if (target != null) {

            // Each call swaps only the two rows involved, e.g. dragging row 3 over row 2 swaps
            // entries 3 and 2, and a longer drag arrives as a series of such calls. The swap comes
            // before notifyItemMoved so the data already matches when the adapter is told.
            Collections.swap(Photo_From_Gallery_Selectino_Activity.getSelectedAdapter(this.activity).selectedPaths, holder.getAdapterPosition(), target.getAdapterPosition());
            Photo_From_Gallery_Selectino_Activity.getSelectedAdapter(this.activity).notifyItemMoved(holder.getAdapterPosition(), target.getAdapterPosition());
            // new Handler() is bound to the calling thread's looper, so run executes on that
            // thread after about 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Photo_From_Gallery_Selectino_Activity.selectedImageAdapter.notifyDataSetChanged();
                }
            }, 1000);
            // Returning true tells ItemTouchHelper that the move was applied.
            return true;
        } else {
            Intrinsics.checkNotNullParameter(null, "target");
            throw null;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder != null) {
        } else {
            Intrinsics.checkNotNullParameter(null, "viewHolder");
            throw null;
        }
    }

}
