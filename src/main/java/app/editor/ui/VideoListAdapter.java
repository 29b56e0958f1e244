/*
 * Lists video files as rows showing last-modified date, duration, size, name and a Glide
 * thumbnail. Tapping the play area opens View_Video_Activity for that file. The more icon gets a
 * PopupMenuClickListener built with this adapter and the row index. This adapter also handles the
 * popup's items and turns a delete choice into a Yes/No dialog whose Yes runs VideoDeleteListener.
 * videos is shared by reference with the caller, and VideoDeleteListener removes entries from it
 * and then calls notifyDataSetChanged.
 */
package app.editor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FileEntry;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class VideoListAdapter extends RecyclerView.Adapter implements PopupMenu.OnMenuItemClickListener {
    public Context context;
    @SuppressLint({"SimpleDateFormat"})
    public SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");
    /**
     * Row whose delete is handled by onMenuItemClick; this class reads it but never assigns it, so
     * it must be set before a delete is chosen, otherwise row 0 is used.
     */
    public int lastPosition;
    /**
     * Kept as the constructor's list itself, not a copy, so removals made by VideoDeleteListener
     * are what getItemCount sees.
     */
    public ArrayList<FileEntry> videos;

    public final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public VideoViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index, so the tap opens the right file
            // even if rows shifted after binding.
            File file = VideoListAdapter.this.videos.get(getAdapterPosition()).file;
            Intent intent = new Intent(VideoListAdapter.this.context, View_Video_Activity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity;
            // CLEAR_TOP reuses an existing View_Video_Activity in the task by closing the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("KEY", "FromVideoAlbum");
            // The path is sent twice, once as the absolute path under EXTRA_TEXT and once as
            // File.toString under path_name; the two differ when the File holds a relative path.
            intent.putExtra("android.intent.extra.TEXT", file.getAbsolutePath());
            intent.putExtra("path_name", file.toString());
            intent.putExtra("delete", "no");
            VideoListAdapter.this.context.startActivity(intent);
        }
    }

    public VideoListAdapter(Context context, ArrayList<FileEntry> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        View view = videoViewHolder.itemView;
        TextView dateView = (TextView) view.findViewById(R.id.tv_video_date);
        dateView.setText(this.dateFormat.format(new Date(this.videos.get(i).file.lastModified())));
        View itemView = videoViewHolder.itemView;
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_video_name);
        ImageView moreView = (ImageView) itemView.findViewById(R.id.item_more);
        TextView sizeView = (TextView) itemView.findViewById(R.id.file_size);
        TextView durationView = (TextView) itemView.findViewById(R.id.duration);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        long durationMs = 0;
        // A file that is no video (no data source, no duration) shows 0:00.
        try {
            mediaMetadataRetriever.setDataSource(this.videos.get(i).file.getPath());
            // extractMetadata gives the length in milliseconds as text; a null result makes
            // parseLong throw NumberFormatException, which the RuntimeException catch turns into
            // 0.
            durationMs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release sits in finally so the retriever is freed whether or not extraction failed.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The int cast keeps durations intact up to about 24.8 days.
        int duration = (int) durationMs;
        durationView.setText(AppUtils.formatTime(duration));
        sizeView.setText(formatFileSize(this.videos.get(i).file.length()));
        nameView.setText(this.videos.get(i).name);
        RequestBuilder<Drawable> load = Glide.with(this.context).load(this.videos.get(i).file.getPath());
        View thumbItemView = videoViewHolder.itemView;
        load.into((ImageView) thumbItemView.findViewById(R.id.img_thumb));
        View playItemView = videoViewHolder.itemView;
        ((RelativeLayout) playItemView.findViewById(R.id.img_play)).setOnClickListener(videoViewHolder);
        // Each bind makes a new popup listener tied to i, the position at bind time.
        moreView.setOnClickListener(new PopupMenuClickListener(this, i));
    }

    /**
     * Picks the unit by size and divides by the matching power of 1024: below 1048576 bytes whole
     * KB, below 1073741824 (1024^3) two-decimal MB, below 1024^4 two-decimal GB, and an empty
     * string from there up. Examples: 512000 gives 500 KB, 500 gives 0 KB, 5242880 gives 5.00 MB,
     * 2147483648 gives 2.00 GB.
     */
    public static String formatFileSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormat wholeFormat = new DecimalFormat("0");
        float f = (float) size;
        if (f < 1048576.0f) {
            return wholeFormat.format((double) (f / 1024.0f)) + " KB";
        } else if (f < 1.07374184E9f) {
            return decimalFormat.format((double) (f / 1048576.0f)) + " MB";
        } else if (f >= 1.09951162E12f) {
            return "";
        } else {
            return decimalFormat.format((double) (f / 1.07374184E9f)) + " GB";
        }
    }

    /** The item menu's delete asks first; Yes deletes the video of the row the menu was opened on. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Other items are ignored but still reported as handled by returning true.
        if (item.getItemId() == R.id.delete) {
            // The file and index are captured now, when the dialog opens, not when Yes is tapped.
            new AlertDialog.Builder(context).setTitle("Delete Video").setMessage("Are You Sure Want To Delete Video?")
                    .setPositiveButton("Yes", new VideoDeleteListener(this, videos.get(lastPosition).file, lastPosition))
                    .setNegativeButton("No", new CancelDialogListener(this)).show();
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.itemideo_gallery, viewGroup, false);
        return new VideoViewHolder(view);
    }
}
