/*
 * Lists songs as rows with a title, a label, a formatted duration and the same audio icon for each
 * row. It also drives the expand-and-select state kept in SongGalleryActivity. Binding reads the
 * adapter's songs, but taps read and change the activity's songList, selectedIndex and
 * showTrimDialog, so the two lists must line up by position. A tap on the row toggles that song's
 * visible flag and collapses the previous selection; a tap on the click area goes to
 * OpenPlayerClickListener. Both listener fields must be that activity for their casts to succeed.
 */
package app.editor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SlideSettings;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SongGalleryActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public final class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Overwritten on every bind, so it holds the click view of the row bound most recently.
     */
    public RelativeLayout clickView;
    /**
     * Assigned from outside; OpenPlayerClickListener does nothing while it is null.
     */
    public SongSelectListener selectListener;
    public SongAdapterListener listener;
    public ArrayList<SlideSettings> songs = new ArrayList<>();

    public interface SongAdapterListener {

    }

    public final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final SongAdapter adapter;

        public SongViewHolder(SongAdapter songAdapter, View view) {
            super(view);
            this.adapter = songAdapter;
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            SongGalleryActivity songGalleryActivity = (SongGalleryActivity) SongAdapter.this.listener;
            // showTrimDialog takes the flag's new value. Example: selectedIndex 0, tap the
            // collapsed row 3: row 3 becomes visible, showTrimDialog true, row 0 collapses and
            // selectedIndex becomes 3; tapping row 3 again collapses it, sets showTrimDialog false
            // and leaves selectedIndex at 3.
            songGalleryActivity.showTrimDialog = !songGalleryActivity.songList.get(position).visible;
            songGalleryActivity.songList.get(position).visible = !songGalleryActivity.songList.get(position).visible;
            // A null payload makes RecyclerView rebind the whole row.
            songGalleryActivity.songAdapter.notifyItemRangeChanged(position, 1, null);
            int selectedIndex = songGalleryActivity.selectedIndex;
            // Skipped when the same row is tapped again, so that tap only toggles it.
            if (selectedIndex != position) {
                // Collapse the previously selected song
                songGalleryActivity.songList.get(selectedIndex).visible = false;
                songGalleryActivity.songAdapter.notifyItemRangeChanged(songGalleryActivity.selectedIndex, 1, null);
                songGalleryActivity.selectedIndex = position;
            }
        }
    }

    public interface SongSelectListener {
    }

    public SongAdapter(Context context, SongAdapterListener songAdapterListener) {
        this.context = context;
        this.listener = songAdapterListener;
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String durationText;
        if (viewHolder instanceof SongViewHolder) {
            SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            // Reads the item at the holder's adapter position rather than the bind position.
            SlideSettings slideSettings = songViewHolder.adapter.songs.get(songViewHolder.getAdapterPosition());
            View view = songViewHolder.itemView;
            songViewHolder.adapter.clickView = (RelativeLayout) view.findViewById(R.id.click);
            songViewHolder.adapter.clickView.setOnClickListener(new OpenPlayerClickListener(songViewHolder));
            TextView nameView = (TextViewBold) view.findViewById(R.id.tv_song_name);
            nameView.setText(slideSettings.title);
            TextView artistView = (TextViewNormal) view.findViewById(R.id.tv_song_artist);
            artistView.setText(slideSettings.label);
            TextView durationView = (TextViewNormal) view.findViewById(R.id.tv_duration);
            long durationMs = slideSettings.duration;
            // Zero or negative durations, and those of a day (86400000 ms) or more, show 00:00.
            if (durationMs <= 0 || durationMs >= 86400000) {
                durationText = "00:00";
            } else {
                // Example: 3725000 ms is 3725 s, giving 5 s, 2 min and 1 h, so the text 1:02:05;
                // 185000 ms gives 03:05, since the hours field is dropped when it is zero.
                long totalSeconds = durationMs / 1000;
                int seconds = (int) (totalSeconds % 60);
                int minutes = (int) ((totalSeconds / 60) % 60);
                int hours = (int) (totalSeconds / 3600);
                // A new Formatter is made for each bind because format appends to its
                // StringBuilder, and a shared one would keep earlier text.
                Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
                durationText = hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
            }
            // After the duration is set, the whole row (item_song) is wired to the holder's toggle
            // handler, and the icon is set to ic_audio.
            durationView.setText(durationText);
            ((RelativeLayout) view.findViewById(R.id.item_song)).setOnClickListener(songViewHolder);
            ((ImageView) view.findViewById(R.id.img_song)).setImageDrawable(songViewHolder.adapter.context.getResources().getDrawable(R.drawable.ic_audio));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.itemdf_song, viewGroup, false);
        return new SongViewHolder(this, view);
    }
}
