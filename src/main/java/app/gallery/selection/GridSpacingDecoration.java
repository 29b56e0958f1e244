/*
 * Insets each grid cell so columns share spacing evenly: with includeEdge the outer edges and the
 * first row's top get spacing too, without it only the gaps between cells do.
 */
package app.gallery.selection;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public boolean includeEdge;
    public int spacing;
    public int spanCount;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        int position = holder != null ? holder.getAdapterPosition() : -1;
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and spacing 30, left and right are 30/10, 20/20 and 10/30, so every
            // gap is 30, outer edges included.
            rect.left = spacing - ((spacing * column) / spanCount);
            rect.right = ((column + 1) * spacing) / spanCount;
            if (position < spanCount) {
                rect.top = spacing;
            }
            rect.bottom = spacing;
            return;
        }
        // Same 3 columns and spacing: 0/20, 10/10 and 20/0, so inner gaps stay 30 and the outer
        // edges get none.
        rect.left = (spacing * column) / spanCount;
        rect.right = spacing - (((column + 1) * spacing) / spanCount);
        if (position >= spanCount) {
            rect.top = spacing;
        }
    }
}
