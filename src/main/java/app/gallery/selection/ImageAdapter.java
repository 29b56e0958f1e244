/*
 * Shows one folder's images as square Glide-loaded tiles and marks each as selected or not by
 * whether its path is in the activity's static selectedPaths list. The marks change only when a
 * row is bound, so after the selection list changes the grid needs a notify call to show it.
 */
package app.gallery.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> paths;
    public int screenWidth;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public FrameLayout frame;
        public ImageView image;
        public ImageView doneIcon;
        public RelativeLayout selectedMark;
        public RelativeLayout unselectedMark;

        public ImageViewHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(R.id.frame_pitem);
            card = (CardView) itemView.findViewById(R.id.card_pitem);
            image = (ImageView) itemView.findViewById(R.id.ivpic);
            doneIcon = (ImageView) itemView.findViewById(R.id.ivseldone);
            selectedMark = (RelativeLayout) itemView.findViewById(R.id.relselected);
            unselectedMark = (RelativeLayout) itemView.findViewById(R.id.relselected_no);
        }
    }

    public ImageAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        paths = list;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // Tile side is 315/1080 of the screen width, e.g. 315 pixels on a 1080-wide screen and 210
        // on a 720-wide one.
        imageViewHolder.frame.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 315) / 1080, (screenWidth * 315) / 1080));
        String str = paths.get(position);
        Glide.with(context).load(str).into(imageViewHolder.image);
        // contains compares strings with equals, so a path listed twice shows as selected on both
        // tiles. Both marks are set in each branch because a recycled holder keeps the visibility
        // of its last item.
        if (Photo_From_Gallery_Selectino_Activity.selectedPaths.contains(str)) {
            imageViewHolder.selectedMark.setVisibility(View.VISIBLE);
            imageViewHolder.unselectedMark.setVisibility(View.GONE);
            return;
        }
        imageViewHolder.selectedMark.setVisibility(View.GONE);
        imageViewHolder.unselectedMark.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView adds the view itself.
        return new ImageViewHolder(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.image_itdfdem, viewGroup, false));
    }
}
