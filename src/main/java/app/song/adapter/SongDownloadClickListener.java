/*
 * Forwards taps on a row's song name to onSongClicked with the bind-time position. That call
 * downloads the song if its file is missing and otherwise toggles its preview, just as
 * SongPlayClickListener does.
 */
package app.song.adapter;

import android.view.View;

import app.audio.cutter.Song;

public class SongDownloadClickListener implements View.OnClickListener {
    public final Song song;
    public final OnlineSongAdapter.OnlineSongViewHolder holder;
    public final OnlineSongAdapter adapter;
    public final int position;

    public SongDownloadClickListener(OnlineSongAdapter adapter, Song song, OnlineSongAdapter.OnlineSongViewHolder holder, int position) {
        this.adapter = adapter;
        this.song = song;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        adapter.onSongClicked(song, holder, position);
    }

}
