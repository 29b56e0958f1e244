/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks that carry the touched
 * child view and its adapter position, or -1 when no holder is found. Taps are caught in
 * onInterceptTouchEvent, which always returns false, so the RecyclerView still scrolls and handles
 * the touch as usual; long presses come from the gesture detector's own callback.
 */
package app.gallery.selection;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public RecyclerClickListener(Context context, final RecyclerView recyclerView, final ItemClickListener clickListener) {
        listener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    ItemClickListener itemClickListener = clickListener;
                    RecyclerView recyclerView2 = recyclerView;
                    if (recyclerView2 != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        itemClickListener.onItemLongClick(child, holder != null ? holder.getAdapterPosition() : -1);
                        return;
                    }
                    throw null;
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector sees only events over a child while a listener is set, since && stops
        // early; an exception thrown by the click callback is printed and swallowed, so the touch
        // still reaches the RecyclerView.
        if (child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            try {
                ItemClickListener itemClickListener = listener;
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                itemClickListener.onItemClick(child, holder != null ? holder.getAdapterPosition() : -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
