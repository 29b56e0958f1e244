/*
 * Lists the device's music from the media store, lets the user pick one song, trim it in a dialog
 * and return the cut file to the calling activity. LoadAudioTask fills the list off the UI thread.
 * selectSong opens the dialog, wires the play, save and cancel listeners and creates the shared
 * static MediaPlayer, whose prepared listener sets up the slice bar. The slice ends travel as
 * millisecond strings in static fields to SaveClickListener, which decodes the song and starts
 * AudioCutThread, and that thread calls finishWithSavedSong. ProgressHandler moves the playhead
 * while the player runs, and onPause releases the player and closes the dialog.
 */
package app.audio.cutter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.format.MediaConstants;
import app.media.format.MediaDecoder;
import app.promo.AppConfig;
import app.song.adapter.OfflineSongAdapter;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.model.AudioModel;
import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.soundfile.AudioSliceSeekBar2;
import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.soundfile.WaveformView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SongGalleryActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OfflineAudioFragment extends Fragment {

    /**
     * Set to the latest fragment each time onCreateView runs.
     */
    public static OfflineAudioFragment instance;
    /**
     * One player shared with the dialog listeners. Every user checks it for null, so whoever
     * releases it must also set it to null.
     */
    public static MediaPlayer mediaPlayer;
    // running total of bytes removed by deleteRecursively
    public static long deletedBytes = 0;
    /**
     * Slice start in milliseconds as decimal text. The slice bar listener writes it and the save
     * listener reads it with Integer.parseInt, so it must stay numeric.
     */
    public static String startMillisText = "00";
    /**
     * Slice end in milliseconds as text, not a length. The prepared listener sets it to the full
     * duration, and the slice listener sets it to the right thumb. While it is still null,
     * parseInt throws NumberFormatException, which the save listener shows as a cut error.
     */
    public static String totalDurationText;
    /**
     * Media path of the last selected row, set by selectSong.
     */
    public static String currentSongPath = "record";
    /**
     * Decoder for the song being cut. SaveClickListener sets it and AudioCutThread reads it to
     * write the slice.
     */
    public MediaDecoder soundFile;
    public WaveformView waveformView;
    public String songAbsolutePath;
    /**
     * Cleared by ProgressHandler when it pauses playback at the slice end.
     */
    public boolean isPlaybackActive;
    public ImageView pauseIcon;
    public RelativeLayout playPauseButton;
    public ProgressHandler progressHandler = new ProgressHandler();
    public TextView leftPointerText;
    public AudioModel selectedSong;
    public Dialog songDialog;
    public ImageView playIcon;
    public RecyclerView recyclerView;
    public OfflineSongAdapter adapter;
    public List<AudioModel> songs;
    public File sourceFile;
    public String sourcePath = "record";
    public MediaConstants soundFileLoader;
    /**
     * Extension of the source path including its dot, such as ".mp3"; it names the output file.
     */
    public String outputExtension;
    public TextView rightPointerText;
    public ProgressBar progressBar;

    public AudioSliceSeekBar2 sliceSeekBar;
    public View rootView;

    public OfflineAudioFragment() {
        this.soundFileLoader = new MediaConstants();
    }

    /**
     * Minutes, then the seconds left over, both padded to two digits. For example, 125000 ms gives
     * 2 minutes and 125 - 120 = 5 seconds, so the result is "02:05".
     */
    public static String formatDuration(long duration) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * Deletes children before their directory so the directory is empty when its own delete runs.
     * The result is only the outcome of deleting the top file, and a file that does not exist
     * gives false.
     */
    public static boolean deleteRecursively(File file) {
        boolean result = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File f : children) {
                        deleteRecursively(f);
                    }
                }
                // The directory's own length is added as well as its children's.
                deletedBytes += file.length();
                result = file.delete();
            } else {
                deletedBytes += file.length();
                result = file.delete();
            }
        }
        return result;
    }

    /**
     * Non-positive sizes give "0". For example, 1536 has log base 1024 of about 1.06, which
     * truncates to group 1, and 1536 / 1024 = 1.5 gives "1.5 KB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the whole number of 1024-fold steps in size.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Builds m:ss, or h:m:ss when there are hours; the fillFirstZero flag pads minutes only when
     * there are no hours. For example, 65000 ms gives "1:05", and 3725000 ms gives h = 1, m = 62,
     * s = (3725000 - 3720000) / 1000 = 5, so the result is "1:2:05".
     */
    public static String formatTime(int millis, boolean fillFirstZero) {
        int h = millis / 3600000;
        int m = millis / 60000;
        int s = (millis - m * 60 * 1000) / 1000;
        String str = "";
        if (h == 0) {
            str += (fillFirstZero && m < 10 ? "0" : "") + (m % 60) + ":";
        } else {
            str += h + ":" + (m % 60) + ":";
        }
        if (s<10){
            return str + "0" + s;
        }else {
            return str + s;
        }
    }

    /**
     * Hands the saved file back to the calling activity with RESULT_OK, passing its path and file
     * name as extras, then finishes the activity. AudioCutThread calls it from its worker thread
     * after the write succeeds.
     */
    public void finishWithSavedSong(CharSequence title, String path, File file, int duration) {
        long size = file.length();
        String appName = "" + getResources().getText(R.string.app_name);
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DATA, path);
        cv.put(MediaStore.MediaColumns.TITLE, title.toString());
        cv.put(MediaStore.MediaColumns.SIZE, size);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        cv.put(MediaStore.Audio.Media.ARTIST, appName);
        cv.put(MediaStore.Audio.Media.DURATION, duration);
        cv.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // The model uses the same field roles as loadAudioFiles: name holds the path and size
        // holds a length in milliseconds.
        AudioModel item = new AudioModel();
        selectedSong = item;
        item.name = path;
        item.size = duration;
        Intent intent = new Intent(getActivity(), SongGalleryActivity.class);
        intent.putExtra("STRING_PATH_SONG", path);
        intent.putExtra("STRING_SONG_NAME", file.getName());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Builds the path as saveDirectory/title+extension. For example, "temp" and ".mp3" give
     * ".../temp.mp3". It creates the directory first and deletes any existing file at that path,
     * so each save replaces the previous output of the same name.
     */
    public final String makeRingtoneFilename(CharSequence title, String extension) {
        String externalRoot = AppConfig.saveDirectory;
        File parentDir = new File(externalRoot);
        String filename;
        parentDir.mkdirs();
        filename = title + extension;
        File f = new File(parentDir, filename);
        if (f.exists()) {
            deleteRecursively(f);
        }
        return f.getAbsolutePath();
    }

    /**
     * Toggles the selection of row pos, and for a newly selected song with a duration, opens the
     * trim dialog and starts playing it.
     */
    public void selectSong(int pos, List<AudioModel> values) {
        // Tapping the already selected row only deselects it; no dialog opens.
        if (values.get(pos).selected) {
            values.get(pos).selected = false;
            adapter.notifyDataSetChanged();
            return;
        }
        // Clears every other mark, so at most one row is selected.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).selected) {
                values.get(i).selected = false;
            }
        }

        selectedSong = values.get(pos);
        values.get(pos).selected = true;
        currentSongPath = values.get(pos).name;
        // In these models size holds the duration in milliseconds. A zero duration shows a toast
        // instead of the dialog, but the row stays selected.
        if ((int) values.get(pos).size == 0) {
            Toast.makeText(getContext(), "Duration must be required......", Toast.LENGTH_LONG).show();
        } else if (getActivity() != null) {

            songDialog = new Dialog(getActivity());

            Window window = songDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            songDialog.setCancelable(false);
            songDialog.setContentView(R.layout.song_dialog);
            RelativeLayout songDone = songDialog.findViewById(R.id.song_done);
            RelativeLayout songBack = songDialog.findViewById(R.id.song_cancle);
            final TextView tvAudioTitle = (TextView) songDialog.findViewById(R.id.add_music);
            // These views are stored in fields because the play, save and cancel listeners,
            // PreparedListener and ProgressHandler reach them through the fragment.
            leftPointerText = (TextView) this.songDialog.findViewById(R.id.left_pointer_music);
            rightPointerText = (TextView) this.songDialog.findViewById(R.id.right_pointer_music);
            sliceSeekBar = (AudioSliceSeekBar2) this.songDialog.findViewById(R.id.seekbar_music);
            playIcon = (ImageView) this.songDialog.findViewById(R.id.iv_play);
            playPauseButton = (RelativeLayout) this.songDialog.findViewById(R.id.playpausebutton);
            pauseIcon = (ImageView) this.songDialog.findViewById(R.id.iv_music_pause);
            waveformView = (WaveformView) this.songDialog.findViewById(R.id.waveform);

            tvAudioTitle.setText(String.valueOf(new File(currentSongPath).getName()));
            this.songAbsolutePath = new File(currentSongPath).getAbsolutePath();
            playPauseButton.setOnClickListener(new PlayPauseClickListener(this));

            songDone.setOnClickListener(new SaveClickListener(this));

            songBack.setOnClickListener(new CancelClickListener(this));

            // The dialog is shown only while the activity is alive and not finishing.
            if (!(getActivity() == null || getActivity().isFinishing() || songDialog == null)) {
                songDialog.show();
            }

            try {
                if (this.songAbsolutePath != null) {
                    // The previous song's player is reset before the field is replaced.
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                    // MediaPlayer.create returns null when the file cannot be played. setVolume
                    // then throws, the catch below absorbs it, and mediaPlayer stays null, so the
                    // play button does nothing.
                    mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(this.songAbsolutePath));
                    mediaPlayer.setVolume(50.0F, 50.0F);
                    mediaPlayer.setOnPreparedListener(new PreparedListener(OfflineAudioFragment.this));

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Runs on every path except the early deselect, so the selection marks redraw.
        adapter.notifyDataSetChanged();
    }

    /**
     * Queries the media store for music rows sorted by display name and turns each playable row
     * into an AudioModel. Rows are kept only if they have a path, a listed audio suffix and a
     * non-zero duration.
     */
    public ArrayList<AudioModel> loadAudioFiles() {
        ArrayList<AudioModel> tempSongList = new ArrayList<>();

        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID};
            cursor = this.getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.MediaColumns.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String songPath = cursor.getString(0);

                    String songTitle = cursor.getString(1);
                    long songDuration = cursor.getLong(2);
                    long songSize = cursor.getLong(3);

                    Uri artworkUri = Uri.parse("content://media/external/audio/albumart");

                    Uri artUri = ContentUris.withAppendedId(artworkUri, cursor.getLong(4));
                    // The cursor moves on before the filter below, so skipped rows still advance
                    // the loop.
                    cursor.moveToNext();

                    // A row without a path is skipped. The m4a, wma and wav tests have no dot, so
                    // any path ending in those letters matches.
                    if (songPath != null && (songPath.endsWith(".mp3") || songPath.endsWith(".aac") || songPath.endsWith("m4a") || songPath.endsWith("wma") || songPath.endsWith("wav") || songPath.endsWith(".flac")) && songDuration != 0) {
                        try {
                            // The fields hold other data than their names suggest. name is the
                            // file path, path is the title, size is the duration in milliseconds,
                            // artist is that duration as "mm:ss", album is the readable size, uri
                            // is the extension and mimeType is the album art URI.
                            AudioModel item = new AudioModel();
                            item.name = songPath;
                            item.path = songTitle;
                            item.size = songDuration;
                            item.artist = formatDuration(songDuration);
                            item.album = formatFileSize(songSize);
                            // The extension keeps its dot; for example, "/m/a.mp3" gives ".mp3".
                            item.uri = songPath.substring(songPath.lastIndexOf("."));
                            item.selected = false;
                            item.mimeType = artUri.toString();
                            tempSongList.add(item);
                        } catch (NumberFormatException e) {
                            e.getMessage();
                            e.printStackTrace();
                            tempSongList.add(null);
                        }
                    }

                }
            }
        } catch (Exception e4) {
            // Any failure ends the scan, and the songs collected so far are still returned.
            e4.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tempSongList;
    }

    public final void showError(Exception e, int messageResId) {
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // progressBar must be found before execute, because onPreExecute runs at once on this
        // thread and shows it.
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // onPostExecute runs later on the main thread, after this method has created songs and
        // adapter, so the list it appends to exists by then.
        new LoadAudioTask().execute(new String[0]);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        songs = new ArrayList<>();
        adapter = new OfflineSongAdapter(getActivity(), songs);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.offline_fragment, container, false);
        OfflineAudioFragment.instance = OfflineAudioFragment.this;
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (songDialog != null && songDialog.isShowing()) {
            songDialog.dismiss();
        }

    }

    /**
     * Drives the playhead on the main thread. While the player runs, each message redraws the
     * position and queues another update 50 ms later; at the right thumb it pauses playback.
     */
    public class ProgressHandler extends Handler {

        public boolean scheduled = false;

        public Runnable updateRunnable = new UpdateRunnable();

        /**
         * The flag keeps at most one message queued; calls made before it is handled do nothing.
         */
        public void scheduleUpdate() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message m) {
            // Cleared first so that the delayed repost can queue the next message.
            scheduled = false;

            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    pauseIcon.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                } else {
                    pauseIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                }

                AudioSliceSeekBar2 seekBar = sliceSeekBar;
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.progressHidden = false;
                seekBar.progressX = seekBar.valueToX(currentPosition);
                seekBar.invalidate();

                // For example, with the right thumb at 30000 ms, a position of 29950 keeps the
                // loop going, while 30020 takes the else branch and pauses playback there.
                if (mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                    postDelayed(updateRunnable, 50);
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        isPlaybackActive = false;
                    }
                    sliceSeekBar.setSliceBlocked(false);
                    sliceSeekBar.progressHidden = false;
                    sliceSeekBar.invalidate();
                }
            }
        }

        /**
         * Re-enters the loop through scheduleUpdate, so the one-message rule also holds for
         * delayed updates.
         */
        public class UpdateRunnable implements Runnable {
            @Override
            public void run() {
                scheduleUpdate();
            }
        }
    }

    /**
     * Loads the song list in the background. A failure returns null, which adds nothing to the
     * list but still hides the progress bar.
     */
    public class LoadAudioTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            ArrayList<AudioModel> songs = null;
            try {
                songs = loadAudioFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return songs;
        }

        @Override
        public void onPostExecute(Object result) {
            ArrayList<AudioModel> files = (ArrayList) result;
            super.onPostExecute(files);
            if (files != null) {
                OfflineAudioFragment.this.songs.addAll(files);
                OfflineAudioFragment.this.adapter.notifyDataSetChanged();
                // The toast appears only when the loaded list is empty.
                if (OfflineAudioFragment.this.songs.size() == 0) {
                    Toast.makeText(OfflineAudioFragment.this.getActivity(), "No Audio File Available..!!", Toast.LENGTH_SHORT).show();
                }
            }
            OfflineAudioFragment.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            OfflineAudioFragment.this.progressBar.setVisibility(View.VISIBLE);
        }
    }

}
