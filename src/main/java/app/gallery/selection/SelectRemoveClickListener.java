package app.gallery.selection;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;

/**
 * Close button handler for one selected image, tied to the index it had at bind time.
 */
public class SelectRemoveClickListener implements View.OnClickListener {
    public final SelectedImageAdapter holder;
    public final int position;

    public SelectRemoveClickListener(SelectedImageAdapter selectedImageAdapter, int position) {
        holder = selectedImageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position is an int, so this removes by index, not by value.
        Photo_From_Gallery_Selectino_Activity.selectedPaths.remove(position);
        Photo_From_Gallery_Selectino_Activity.refreshSelectedList(holder.context);
    }
}
