/*
 * Shows clip entries as rows with an asset thumbnail, a title and a selection mark, and handles
 * row taps. A tap records its position as selected. Through the listener, cast to MusicFragment,
 * it then either opens the song-list activity for a result (first two rows, after setting a static
 * source flag on Splash_Screen) or passes the chosen track's label and title to SlideShowActivity.
 * The whole list is then redrawn so that only the new row shows the mark. The listener must be set
 * before any tap.
 */
package app.editor.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.SongListActivideodownvity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal;

import app.slideshow.clip.MusicFragment;
import app.model.ClipInfo;

import java.util.ArrayList;

public final class SongListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<ClipInfo> listAudio;
    /**
     * Assigned from outside; onClick casts it to MusicFragment, so it must be one.
     */
    public SongSelectionListener listener;
    /**
     * Adapter position of the marked row; -1 means no row shows the mark until the first tap.
     */
    public int selectedPosition = -1;


    public SongListAdapter(Context context, ArrayList<ClipInfo> listAudio) {
        this.context = context;
        this.listAudio = listAudio;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SongListAdapter.SongViewHolder holder = (SongListAdapter.SongViewHolder) viewHolder;
        ClipInfo item = this.listAudio.get(position);

        View itemView = holder.itemView;
        Glide.with(context).load(Uri.parse("file:///android_asset/" + item.thumbPath)).into((RoundedImageView) itemView.findViewById(R.id.img_thumb));

        TextView nameView = (TextViewNormal) itemView.findViewById(R.id.tv_name);
        nameView.setText(item.title);
        // Visibility is set on both branches because recycled rows keep whatever state they last
        // showed; INVISIBLE keeps the row's layout size unchanged.
        if (this.selectedPosition == position) {
            ImageView selectedView = (RoundedImageView) itemView.findViewById(R.id.img_selected);
            selectedView.setVisibility(View.VISIBLE);
        } else {
            ImageView selectedView = (RoundedImageView) itemView.findViewById(R.id.img_selected);
            selectedView.setVisibility(View.INVISIBLE);
        }

        // The holder handles the tap itself and reads its adapter position when the click happens,
        // not the position it was bound with.
        holder.itemView.setOnClickListener(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.iteaudio, viewGroup, false);
        return new SongListAdapter.SongViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listAudio.size();
    }

    public final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SongViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            // Stored before the listener check, so a tap without a listener still changes the
            // selection before it throws.
            selectedPosition = this.getAdapterPosition();
            SongSelectionListener songListener = listener;
            if (songListener == null) {
                throw new NullPointerException();
            }
            int position = this.getAdapterPosition();
            MusicFragment fragment = (MusicFragment) songListener;
            // The first two items open the song list; the others go straight to the slideshow
            if (position == 0) {
                Splash_Screen.selectedMusicSource = 0;
                // Both top rows start the same activity with request code 222 and an empty title;
                // only the static source flag set just above differs.
                Intent intent = new Intent(fragment.activity, SongListActivideodownvity.class);
                intent.putExtra("STRING_TITLE_VIDEO", "");
                fragment.activity.startActivityForResult(intent, 222);
            } else if (position == 1) {
                Splash_Screen.selectedMusicSource = 1;
                Intent intent = new Intent(fragment.activity, SongListActivideodownvity.class);
                intent.putExtra("STRING_TITLE_VIDEO", "");
                fragment.activity.startActivityForResult(intent, 222);
            } else {
                // The position indexes fragment.tracks, not listAudio, so both lists must keep
                // the same order; a null path or title throws.
                String path = fragment.tracks.get(position).label;
                if (path == null) {
                    throw new NullPointerException();
                }
                String title = fragment.tracks.get(position).title;
                if (title == null) {
                    throw new NullPointerException();
                }
                ((SlideShowActivity) fragment.callback).onMusicSelected(path, title);
            }
            // Redraws every row so the old mark hides and the new one shows; this runs on every
            // tap, including taps that start an activity.
            notifyDataSetChanged();
        }
    }

    /**
     * Declares no methods; onClick uses only the concrete type of the object that implements it.
     */
    public interface SongSelectionListener {
    }
}
