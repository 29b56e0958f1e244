/*
 * Picks a downloaded song: it stops the shared preview player, returns the song's path and title
 * to the hosting activity as a RESULT_OK result, and finishes that activity.
 */
package app.song.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.audio.cutter.Song;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SongGalleryActivity;

public class SelectSongClickListener implements View.OnClickListener {
    public final Song song;
    public final OnlineSongAdapter adapter;

    public SelectSongClickListener(OnlineSongAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        String path;
        // The player is released before finishing, so preview playback does not continue after the
        // list screen closes.
        if (OnlineSongAdapter.player != null) {
            if (OnlineSongAdapter.player.isPlaying()) {
                OnlineSongAdapter.player.stop();
            }
            OnlineSongAdapter.player.release();
            OnlineSongAdapter.player = null;
        }
        Intent resultIntent = new Intent(adapter.activity, SongGalleryActivity.class);
        // getSongDirectory ends with a separator, so plain concatenation gives the directory,
        // title and .mp3 name that onBindViewHolder checked.
        path = adapter.getSongDirectory() + song.title + ".mp3";
        resultIntent.putExtra("STRING_PATH_SONG", path);
        resultIntent.putExtra("STRING_SONG_NAME", song.title);
        adapter.activity.setResult(Activity.RESULT_OK, resultIntent);
        adapter.activity.finish();
    }
}
