/*
 * Shows the chosen images as a row of thumbnails, each with a close button. paths and
 * selectedPaths are set to the same list, so swaps that ReorderCallback makes on selectedPaths
 * change what getItemCount and onBindViewHolder read here. A close tap goes to a
 * SelectRemoveClickListener made at each bind, which removes the entry from the activity's static
 * selectedPaths and asks the activity to refresh the list.
 */
package app.gallery.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.util.ArrayList;

public class SelectedImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> paths;
    public ArrayList<String> selectedPaths;
    public int screenWidth;

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView closeButton;
        public RelativeLayout itemContainer;
        public ImageView selectImage;
        public RelativeLayout selectedFrame;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            selectImage = (ImageView) itemView.findViewById(R.id.ivsel);
            closeButton = (ImageView) itemView.findViewById(R.id.ivclose);
            selectedFrame = (RelativeLayout) itemView.findViewById(R.id.relsin);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.relsitem);
        }
    }

    public SelectedImageAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        paths = list;
        // The same object as paths, so a change through either field shows in both.
        selectedPaths = list;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder selectedViewHolder1 = (SelectedViewHolder) holder;
        // Card, inner frame and close button scale from a 1080-wide design; on a 720-pixel screen
        // the card is 156 by 163, the frame 142 by 147 and the button 36 pixels square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth * 235) / 1080, (screenWidth * 245) / 1080);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins((screenWidth * 20) / 1080, (screenWidth * 23) / 1080, 0, (screenWidth * 17) / 1080);
        selectedViewHolder1.itemContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((screenWidth * 213) / 1080, (screenWidth * 221) / 1080);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectedViewHolder1.selectedFrame.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((screenWidth * 55) / 1080, (screenWidth * 55) / 1080);
        // Pins the close button to the card's right edge; with no vertical rule it sits at the
        // top.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        selectedViewHolder1.closeButton.setLayoutParams(layoutParams2);
        Glide.with(context).load(paths.get(position)).into(selectedViewHolder1.selectImage);
        // The listener reads the row's index at the tap, so a drag before the next bind is followed.
        selectedViewHolder1.closeButton.setOnClickListener(new SelectRemoveClickListener(this, selectedViewHolder1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView adds the view itself.
        return new SelectedViewHolder(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.seletimage_item, viewGroup, false));
    }
}
