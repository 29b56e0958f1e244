/*
 * Forwards taps on a row's play button to onSongClicked with the bind-time position. A missing
 * file starts a download, and an existing one starts, switches or stops the preview.
 */
package app.song.adapter;

import android.view.View;

import app.audio.cutter.Song;

public class SongPlayClickListener implements View.OnClickListener {
    public final Song song;
    public final OnlineSongAdapter.OnlineSongViewHolder holder;
    public final OnlineSongAdapter adapter;
    public final int position;

    public SongPlayClickListener(OnlineSongAdapter adapter, Song song, OnlineSongAdapter.OnlineSongViewHolder holder, int position) {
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
