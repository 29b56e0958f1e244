/*
 * Shows image paths as centre-cropped thumbnails, each with a delete icon whose tap removes that
 * path from paths and animates its row out. It works like ChooseImageAdapter but with its own row
 * layout, and it updates no album or counter. After a removal the listener is only cast to
 * SwapActivity and checked for null. Within this class paths changes only through those taps.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;

import java.util.ArrayList;

public class SwapImageAdapter extends RecyclerView.Adapter {
    public ArrayList<String> paths = new ArrayList<>();
    public Context context;
    public SwapImageListener listener;

    public interface SwapImageListener {
    }

    public SwapImageAdapter(Context context, SwapImageListener swapImageListener) {
        this.context = context;
        this.listener = swapImageListener;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SwapImageViewHolder swapImageViewHolder = (SwapImageViewHolder) viewHolder;
        RequestManager requestManager = Glide.with(swapImageViewHolder.adapter.context);
        // Picks the path by the holder's adapter position rather than by i.
        Object obj = swapImageViewHolder.adapter.paths.get(swapImageViewHolder.getAdapterPosition());
        RequestBuilder<Drawable> requestBuilder = requestManager.load((String) obj).centerCrop();
        View view = swapImageViewHolder.itemView;
        requestBuilder.into((ImageView) view.findViewById(R.id.img_thumb));
        // The holder is its own click listener for the delete icon.
        View deleteItemView = swapImageViewHolder.itemView;
        ((ImageView) deleteItemView.findViewById(R.id.img_delete)).setOnClickListener(swapImageViewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_image_selected_swap, viewGroup, false);
        return new SwapImageViewHolder(this, view);
    }

    public final class SwapImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final SwapImageAdapter adapter;

        public SwapImageViewHolder(SwapImageAdapter swapImageAdapter, View view) {
            super(view);
            this.adapter = swapImageAdapter;
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION rejects taps on a row that is already being removed.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                SwapImageAdapter swapImageAdapter = SwapImageAdapter.this;
                int position = getAdapterPosition();
                // Example: paths [a, b, c] and a tap on b leave [a, c], and row 1 is animated out.
                swapImageAdapter.paths.remove(position);
                swapImageAdapter.notifyItemRangeRemoved(position, 1);
                // The removal and notify already ran, so a null listener (NullPointerException) or
                // a listener of another type (ClassCastException) makes the tap throw with the row
                // already gone.
                SwapImageListener swapListener = SwapImageAdapter.this.listener;
                // The listener is expected to be the SwapActivity
                if ((SwapActivity) swapListener == null) {
                    throw null;
                }
            }
        }
    }
}
