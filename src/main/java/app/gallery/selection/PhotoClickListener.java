/*
 * Handles a tap on a folder card: it stores the tapped index as the activity's highlighted folder,
 * rebinds the folder list so the highlight moves, loads that folder's image paths by its folderId
 * and puts a new ImageAdapter over them into the photo grid. Long presses do nothing.
 */
package app.gallery.selection;

import android.view.View;

import app.util.AppUtils;

import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;

public class PhotoClickListener implements RecyclerClickListener.ItemClickListener {
    public final Photo_From_Gallery_Selectino_Activity activity;

    public PhotoClickListener(Photo_From_Gallery_Selectino_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Photo_From_Gallery_Selectino_Activity.listLimit = position;
        activity.folderAdapter.notifyDataSetChanged();
        activity.images = AppUtils.getBucketImagePaths(activity.context, activity.folders.get(position).folderId);
        Photo_From_Gallery_Selectino_Activity.photoAdapter = new ImageAdapter(activity.context, activity.images);
        Photo_From_Gallery_Selectino_Activity.photoGrid.setAdapter(Photo_From_Gallery_Selectino_Activity.photoAdapter);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
