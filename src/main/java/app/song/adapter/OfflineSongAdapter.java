/*
 * Shows a list of local AudioModel entries in a RecyclerView and hands taps to
 * OfflineAudioFragment. Each bind fills one row's text and artwork from its model and attaches two
 * listeners. Both listeners carry the row position and this adapter's list, so the fragment
 * receives both.
 */
package app.song.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.model.AudioModel;

import java.util.List;

public class OfflineSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public List<AudioModel> songs;

    public OfflineSongAdapter(Context context, List<AudioModel> songs) {
        this.context = context;
        this.songs = songs;
    }

    /**
     * Caches the row's views once per inflated layout, so binds avoid repeated lookups.
     */
    public class OfflineViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public ImageView playButton;
        public ImageView profileImage;

        public OfflineViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.name);
            this.timeText = (TextView) view.findViewById(com.bumptech.glide.R.id.time);
            this.playButton = (ImageView) view.findViewById(R.id.play);
            this.profileImage = (ImageView) view.findViewById(R.id.profile_image);
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns OfflineViewHolder.
        OfflineSongAdapter.OfflineViewHolder vh = (OfflineSongAdapter.OfflineViewHolder) holder;
        AudioModel song = songs.get(position);

        vh.nameText.setText(song.path);
        vh.timeText.setText(String.valueOf(song.artist));

        // Glide shows the music_white drawable while loading and whenever the URI cannot be
        // loaded.
        Glide.with(context).load(Uri.parse(song.mimeType)).error(R.drawable.music_white).placeholder(R.drawable.music_white).into(vh.profileImage);

        // The play button and the whole row lead to the same selectSong call, using the position
        // from the time of this bind.
        vh.playButton.setOnClickListener(new OfflineRowClickListener(this, position));
        vh.itemView.setOnClickListener(new OfflineItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offline_items, parent, false);
        new MediaPlayer().release();

        return new OfflineSongAdapter.OfflineViewHolder(itemView);
    }
}
