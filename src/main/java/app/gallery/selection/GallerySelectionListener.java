/*
 * Toggles a gallery image in or out of the shared static selection when its grid cell is tapped,
 * and reads the cell's overlay visibility as the current state. Once the selection reaches the
 * activity's remainingSlots count, further adds are refused with a toast. Otherwise the activity's
 * static refreshSelectedList redraws the selected list. Long presses do nothing.
 */
package app.gallery.selection;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;

public class GallerySelectionListener implements RecyclerClickListener.ItemClickListener {
    public final Photo_From_Gallery_Selectino_Activity activity;

    public GallerySelectionListener(Photo_From_Gallery_Selectino_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relselected);
        // The overlay, not the selection list, decides which way to toggle, so the two must stay
        // in step; a failed removal still hides the overlay.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            try {
                Photo_From_Gallery_Selectino_Activity.selectedPaths.remove(this.activity.images.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            relativeLayout.setVisibility(View.GONE);
        } else if (Photo_From_Gallery_Selectino_Activity.selectedPaths.size() >= activity.remainingSlots) {
            // The caller's cap (15 less the images already in the video) holds: nothing is added.
            Toast.makeText(activity, activity.getString(R.string.you_only_select_max) + " " + activity.remainingSlots + " " + activity.getString(R.string.images) + "!", Toast.LENGTH_SHORT).show();
            // Returning here skips the refresh, since nothing changed.
            return;
        } else {
            try {
                Photo_From_Gallery_Selectino_Activity.selectedPaths.add(this.activity.images.get(position));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The overlay is shown even if the add threw, so the cell can look selected while its
            // path is absent.
            relativeLayout.setVisibility(View.VISIBLE);
        }
        Photo_From_Gallery_Selectino_Activity.refreshSelectedList(this.activity.context);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
