package app.gallery.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;

/**
 * Close button handler for one selected image, tied to its row, whose index is read at the tap.
 */
public class SelectRemoveClickListener implements View.OnClickListener {
    public final SelectedImageAdapter adapter;
    public final RecyclerView.ViewHolder viewHolder;

    public SelectRemoveClickListener(SelectedImageAdapter selectedImageAdapter, RecyclerView.ViewHolder viewHolder) {
        adapter = selectedImageAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The row's current index, so a drag since the last bind removes the image shown.
        Photo_From_Gallery_Selectino_Activity.selectedPaths.remove(viewHolder.getAdapterPosition());
        Photo_From_Gallery_Selectino_Activity.refreshSelectedList(adapter.context);
    }
}
