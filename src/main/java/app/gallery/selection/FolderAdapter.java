/*
 * Lists gallery folders as cards in a RecyclerView, each with a Glide-loaded thumbnail from the
 * folder's path and its name. The card at the index held in the activity's static listLimit gets a
 * highlight drawable, so changing listLimit and calling notifyDataSetChanged moves the highlight.
 * All sizes scale from a 1080-pixel-wide or 1920-pixel-tall design using screen metrics read once
 * in the constructor.
 */
package app.gallery.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    public Context context;
    public int screenHeight;
    public ArrayList<FolderInfo> folders;
    public int screenWidth;

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout folderContainer;
        public ImageView folderImage;
        public TextView folderName;
        public RelativeLayout folderRow;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderRow = (RelativeLayout) itemView.findViewById(R.id.relfitem);
            folderContainer = (LinearLayout) itemView.findViewById(R.id.linear_fitem);
            folderImage = (ImageView) itemView.findViewById(R.id.ivfolder);
            folderName = (TextView) itemView.findViewById(R.id.tvfname);
        }
    }

    public FolderAdapter(Context context, ArrayList<FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
        // Read once here; this adapter never re-reads them if the screen size changes.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        // Both branches set a background because a recycled row may still carry the highlight from
        // an earlier position; color 0 is fully transparent.
        if (Photo_From_Gallery_Selectino_Activity.listLimit == position) {
            folderViewHolder.folderRow.setBackgroundResource(R.drawable.folder_selectfdfed);
        } else {
            folderViewHolder.folderRow.setBackgroundColor(0);
        }
        // On a 720-pixel-wide screen the card is 278 * 720 / 1080 = 185 by 304 * 720 / 1080 = 202
        // pixels, as integer division rounds down.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth * 278) / 1080, (screenWidth * 304) / 1080);
        layoutParams.setMargins((screenWidth * 20) / 1080, (screenWidth * 18) / 1080, (screenWidth * 6) / 1080, (screenWidth * 5) / 1080);
        folderViewHolder.folderRow.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((screenWidth * 262) / 1080, (screenWidth * 262) / 1080);
        // Top margin and padding scale with height against 1920 instead, e.g. on a 1280-pixel-tall
        // screen the margin is 5 and the padding 10 pixels.
        layoutParams2.setMargins(0, (screenHeight * 8) / 1920, 0, 0);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        folderViewHolder.folderContainer.setLayoutParams(layoutParams2);
        folderViewHolder.folderContainer.setPadding((screenHeight * 16) / 1920, (screenHeight * 16) / 1920, (screenHeight * 16) / 1920, (screenHeight * 16) / 1920);
        Glide.with(context).load(folders.get(position).path).into(folderViewHolder.folderImage);
        folderViewHolder.folderName.setText(folders.get(position).name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; passing the parent
        // with attachToRoot false applies the item's XML layout params while RecyclerView attaches
        // the view itself.
        return new FolderViewHolder(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.folddfder_item, viewGroup, false));
    }
}
