/*
 * Click handler for a song row's click area that opens Play_Video_down_Activity on that row's
 * path, started for a result with request code 1.
 */
package app.editor.ui;

import android.content.Intent;
import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.plavideodowndialog.Play_Video_down_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SongGalleryActivity;

public class OpenPlayerClickListener implements View.OnClickListener {
    public final SongAdapter.SongViewHolder holder;

    public OpenPlayerClickListener(SongAdapter.SongViewHolder songViewHolder) {
        this.holder = songViewHolder;
    }

    @Override
    public void onClick(View view) {
        SongAdapter.SongSelectListener songSelectListener = holder.adapter.selectListener;
        // Nothing happens until selectListener is set, and it must then be a SongGalleryActivity.
        if (songSelectListener != null) {
            // The position is read at tap time, so it follows rows that moved after binding.
            int adapterPosition = holder.getAdapterPosition();
            SongGalleryActivity songGalleryActivity = (SongGalleryActivity) songSelectListener;
            Intent intent = new Intent(songGalleryActivity, Play_Video_down_Activity.class);
            // The path comes from the activity's songList, not from the adapter's songs, so the
            // two lists must keep the same order.
            intent.putExtra("video_path", songGalleryActivity.songList.get(adapterPosition).path);
            intent.putExtra("space", "no");
            songGalleryActivity.startActivityForResult(intent, 1);
        }
    }
}
