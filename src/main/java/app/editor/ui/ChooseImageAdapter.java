/*
 * Shows the picked image paths as a strip of centre-cropped thumbnails, each removable by its
 * delete icon. The listener passed in must be a ChooseImageActivity. A removal un-picks the image
 * in that activity's album lists, refreshes its album grid and rewrites its selected-count label,
 * then animates the row out. Within this class paths is changed only by removeImage, so outside
 * changes need their own notify call.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.ChooseImageActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewItalic;

import app.model.OptionItem;

import java.util.ArrayList;

public final class ChooseImageAdapter extends RecyclerView.Adapter {
    /**
     * Ordered image paths backing the rows; getItemCount returns its size.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public Context context;
    /**
     * Used only in removeImage, where it is cast to ChooseImageActivity; any other implementation
     * fails that cast.
     */
    public ChooseImageListener listener;

    public interface ChooseImageListener {
    }

    public ChooseImageAdapter(Context context, ChooseImageListener chooseImageListener) {
        this.context = context;
        this.listener = chooseImageListener;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChooseImageViewHolder chooseImageViewHolder = (ChooseImageViewHolder) viewHolder;
        RequestManager requestManager = Glide.with(chooseImageViewHolder.adapter.context);
        // Picks the path by the holder's adapter position, not by the bind index i.
        Object obj = chooseImageViewHolder.adapter.paths.get(chooseImageViewHolder.getAdapterPosition());
        RequestBuilder<Drawable> requestBuilder = requestManager.load((String) obj).centerCrop();
        View itemView = chooseImageViewHolder.itemView;
        requestBuilder.into((ImageView) itemView.findViewById(R.id.img_thumb));
        // The holder is the delete icon's click listener, so a tap reaches onClick, which reads
        // the row's position at tap time.
        View deleteItemView = chooseImageViewHolder.itemView;
        ((ImageView) deleteItemView.findViewById(R.id.img_delete)).setOnClickListener(chooseImageViewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_image_selected, viewGroup, false);
        return new ChooseImageViewHolder(this, view);
    }

    public final class ChooseImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ChooseImageAdapter adapter;

        public ChooseImageViewHolder(ChooseImageAdapter chooseImageAdapter, View view) {
            super(view);
            this.adapter = chooseImageAdapter;
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is being removed or is not laid out, so a second tap
            // during the removal animation is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                ChooseImageAdapter.this.removeImage(getAdapterPosition());
            }
        }
    }

    public final void removeImage(int position) {
        // remove(int) returns the removed path, which is then matched against the album entries.
        // Example: paths [a, b, c] with position 1 removes b and leaves [a, c].
        String path = this.paths.remove(position);
        ChooseImageActivity chooseImageActivity = (ChooseImageActivity) this.listener;
        // The removed image is un-picked in its album's grid too.
        for (ArrayList<OptionItem> album : chooseImageActivity.albumImages.values()) {
            for (OptionItem item : album) {
                // Matches by string equality, so every entry with this path is unlocked, in
                // whichever album it appears.
                if (item.path.equals(path)) {
                    item.locked = false;
                }
            }
        }
        // The whole album grid is refreshed because the positions of the unlocked entries are not
        // tracked.
        chooseImageActivity.imageAdapter.notifyDataSetChanged();
        TextView textView = (TextViewItalic) chooseImageActivity.findViewCached(R.id.txt_number_frame);
        StringBuilder sb = new StringBuilder();
        ChooseImageAdapter chooseImageAdapter = chooseImageActivity.imageSelectedAdapter;
        // The count is read after the removal: if imageSelectedAdapter is this adapter and held 3
        // paths, the label becomes 2, a space, then the photos_selected string.
        textView.setText(sb.append(chooseImageAdapter.getItemCount()).append(' ').append(chooseImageActivity.getString(R.string.photos_selected)).toString());
        // Notified last, once the list has already shrunk, to match the removal of exactly one row
        // at position.
        this.notifyItemRangeRemoved(position, 1);
    }
}
