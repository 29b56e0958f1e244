/*
 * Lists online songs in a RecyclerView and, per row, lets the user download, preview or pick a
 * song. Each song is stored as an .mp3 named after its title in the configured song directory.
 * Each bind checks that file to choose which controls show, then attaches listeners that call
 * onSongClicked, start a DownloadSongTask or return the song to the activity. Two pieces of
 * adapter state steer this: downloadState, which is 1 while a download runs and 0 otherwise, and
 * playingPosition, the previewing row or -1. Playback uses one static MediaPlayer, which
 * onSongClicked releases before starting another.
 */
package app.song.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.cutter.Song;

import app.promo.AppConfig;
import app.util.AdUtils;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.DonutProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class OnlineSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public ArrayList<Song> songs;
    /**
     * Static, so one player is shared by every adapter instance and by SelectSongClickListener,
     * which releases it directly; it is set to null after each release.
     */
    public static MediaPlayer player;
    public FragmentActivity activity;
    /**
     * 1 while a download is in flight, 0 otherwise; it is a single flag for the whole adapter, so
     * the click paths start only one download at a time.
     */
    public int downloadState = 0;
    /**
     * Adapter position of the row whose preview is playing, or -1 for none; onBindViewHolder
     * compares against it to pick the play button drawable.
     */
    public int playingPosition = -1;

    public OnlineSongAdapter(Context context, ArrayList<Song> songs, FragmentActivity activity) {
        this.context = context;
        this.songs = songs;
        this.activity = activity;
    }

    /**
     * Holds one row's views: useImage is the tap target that picks a downloaded song, and
     * progressBar shows the download percent.
     */
    public class OnlineSongViewHolder extends RecyclerView.ViewHolder {
        public DonutProgress progressBar;
        public TextView useImage;
        public ImageView playButton;
        public ImageView downloadButton;
        public TextView songNameText;

        public OnlineSongViewHolder(View view) {
            super(view);
            this.progressBar = (DonutProgress) view.findViewById(R.id.custom_progress);
            this.useImage = (TextView) view.findViewById(R.id.use_image);
            this.playButton = (ImageView) view.findViewById(R.id.iv_play);
            this.downloadButton = (ImageView) view.findViewById(R.id.download_image);
            this.songNameText = (TextView) view.findViewById(R.id.song_name);
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineSongViewHolder viewHolder = (OnlineSongViewHolder) holder;
        Song song = songs.get(position);

        boolean exists;
        // The existence check runs on every bind, so a rebind after a finished download switches
        // the row to its pick state.
        exists = new File(AdUtils.appendAll(new StringBuilder().append(getSongDirectory()), song.title, ".mp3")).exists();
        viewHolder.songNameText.setText(song.title);

        // A downloaded song shows only the pick control; otherwise only the download button shows.
        // The progress bar is hidden either way and is shown again only by the download click
        // paths.
        if (exists) {
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.useImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.useImage.setVisibility(View.GONE);
        }

        // Rows other than playingPosition get z_play_cidfdfrcle, so a notifyDataSetChanged after
        // switching rows resets the old row's icon.
        if (playingPosition == position) {
            viewHolder.playButton.setImageResource(R.drawable.z_paudfdse_circle);
        } else {
            viewHolder.playButton.setImageResource(R.drawable.z_play_cidfdfrcle);
        }

        // handle click event on the text
        viewHolder.songNameText.setOnClickListener(new SongDownloadClickListener(this, song, viewHolder, position));

        // Listeners are rebuilt on every bind and keep the song and position passed here, so they
        // act on the row as it was at its last bind.
        viewHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, song, viewHolder));

        viewHolder.useImage.setOnClickListener(new SelectSongClickListener(this, song));

        viewHolder.playButton.setOnClickListener(new SongPlayClickListener(this, song, viewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnlineSongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onlinong_list_item, parent, false));
    }

    /**
     * Replaces the static player with a new one and plays the file at path; prepare() loads
     * synchronously on the calling thread. A failure is only printed: the new player stays
     * assigned and playingPosition stays as the caller set it.
     */
    public void playSong(String path) {
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing file: start a download unless one is in flight. Existing file: stop and release the
     * current player, then toggle this row.
     */
    public void onSongClicked(Song song, OnlineSongViewHolder holder, int position) {
        // The same directory, title and .mp3 name that onBindViewHolder checks decides between
        // downloading and playing.
        File songFile = new File(getSongDirectory(), AdUtils.appendAll(new StringBuilder(), song.title, ".mp3"));
        if (!songFile.exists()) {
            if (downloadState != 1) {
                downloadState = 1;
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                new DownloadSongTask(song.audio, song.title, holder).execute(song.audio);
            }
        } else {
            // Releasing first means that whichever branch follows, the old preview is gone,
            // including in the branch that only stops playback.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }


            // Example: while row 2 is playing, a tap on row 5 takes the second branch.
            // playingPosition becomes 5, row 5 starts, and notifyDataSetChanged rebinds row 2 with
            // the play drawable. Tapping row 5 again takes the last branch and sets -1; the player
            // was already released above, so playback just stops.
            if (playingPosition == -1) {
                holder.playButton.setImageResource(R.drawable.z_paudfdse_circle);
                playingPosition = position;
                playSong(songFile.getAbsolutePath());
            } else if (playingPosition != position) {
                holder.playButton.setImageResource(R.drawable.z_paudfdse_circle);
                playingPosition = position;
                playSong(songFile.getAbsolutePath());
                notifyDataSetChanged();
            } else {
                playingPosition = -1;
                holder.playButton.setImageResource(R.drawable.z_play_cidfdfrcle);
            }
        }
    }
    /**
     * Downloads url into the song directory off the main thread and publishes percent strings as
     * progress. It returns the saved path, or null on any failure; onPostExecute then clears
     * downloadState and rebinds.
     */
    public class DownloadSongTask extends AsyncTask {
        public String filePath;
        public String songName;
        public String url;
        public OnlineSongViewHolder holder;

        public DownloadSongTask(String url, String songName, OnlineSongViewHolder holder) {
            this.url = url;
            this.songName = songName;
            this.holder = holder;
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                // This is -1 when the server sends no length, and the completeness check below is
                // then skipped.
                int contentLength = httpURLConnection.getContentLength();
                // createSongFile throws for a name that resolves outside the song directory; the
                // catch then finds filePath still null, deletes nothing and returns null.
                filePath = createSongFile(OnlineSongAdapter.this, songName + ".mp3");
                FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
                InputStream inputStream = httpURLConnection.getInputStream();
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    // A read of -1 marks the end of the stream.
                    if (read <= 0) {
                        break;
                    }
                    total += read;
                    // Percent as a decimal string, multiplied in long before dividing: 1024 of
                    // 2048 bytes gives (1024*100)/2048 = 50. onProgressUpdate receives it on the
                    // main thread.
                    publishProgress(new String[]{"" + ((int) ((total * 100) / contentLength))});
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
                // a connection dropped mid-transfer ends the stream early, short of the length given
                if (contentLength >= 0 && total != contentLength) throw new IOException("Download cut short at " + total + " of " + contentLength + " bytes");
            } catch (Exception e) {
                e.getMessage();
                // a failed download leaves no partial file behind, so the song still counts as missing
                if (filePath != null) new File(filePath).delete();
                return null;
            }
            return filePath;
        }

        /**
         * Runs on the main thread with the strings from publishProgress; only the first string
         * carries the percent.
         */
        public void onProgressUpdate(Object[] values) {
            String[] progress = (String[]) values;
            holder.progressBar.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Runs on the main thread. Both branches reset downloadState so another download can
         * start, and rebind so the row shows either the pick control or the download button again.
         */
        public void onPostExecute(Object result) {
            String path = (String) result;
            if (path == null) {
                downloadState = 0;
                notifyDataSetChanged();
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Registers the new file with the media scanner; the completion callback does nothing.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new EmptyScanListener(OnlineSongAdapter.this));
            notifyDataSetChanged();
            Toast.makeText(context, "Download Successfully", Toast.LENGTH_SHORT).show();
            downloadState = 0;
        }

        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Creates the song directory if needed and returns the absolute path for the built file name
     * inside it. Example: with directory /d/songs, a built name of ../x.mp3 resolves to /d/x.mp3,
     * fails the containment test and throws IllegalArgumentException.
     */
    public static String createSongFile(OnlineSongAdapter adapter, String name) {
        String directoryPath = AppConfig.songDirectory;
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = AdUtils.newBuilder(name).toString();
        File songFile = new File(file, fileName);
        if (!isInsideDirectory(file, songFile)) {
            throw new IllegalArgumentException("Invalid song name: " + name);
        }
        if (songFile.exists()) {
            try {
                songFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return songFile.getAbsolutePath();
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator is added to the prefix so that /d/songs2/a.mp3 does not count as inside /d/songs.
     * If either path cannot be resolved, the file counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File child) {
        try {
            String base = directory.getCanonicalPath();
            String target = child.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the configured directory as an absolute path ending in a separator, so callers can
     * append a file name directly, as SelectSongClickListener does. mkdir creates only the last
     * level, unlike mkdirs in createSongFile.
     */
    public static String getSongDirectory() {
        String directoryPath = AppConfig.songDirectory;
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdir();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(file.getAbsolutePath());
        sb.append(File.separator);
        return sb.toString();
    }

    /**
     * Clears the playing row and stops and releases the shared player. It can be called when
     * nothing is playing.
     */
    public void stopPlayback() {
        // No rebind is requested here, so a row already showing the playing drawable keeps it
        // until it is next bound.
        playingPosition = -1;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
