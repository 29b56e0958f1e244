/*
 * Starts a download for one online row from its download button, using the adapter's
 * DownloadSongTask and its shared downloadState flag, and swaps the button for the progress ring
 * while the download runs.
 */
package app.song.adapter;

import android.view.View;

import app.audio.cutter.Song;

import app.util.AdUtils;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener {
    public final Song song;
    public final OnlineSongAdapter.OnlineSongViewHolder holder;
    public final OnlineSongAdapter adapter;

    public DownloadClickListener(OnlineSongAdapter adapter, Song song, OnlineSongAdapter.OnlineSongViewHolder holder) {
        this.adapter = adapter;
        this.song = song;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        // Taps do nothing while another download runs (state 1) or once the file exists; unlike
        // onSongClicked, an existing file is not played from here.
        if (adapter.downloadState != 1) {
            File songFile = new File(adapter.getSongDirectory(), AdUtils.appendAll(new StringBuilder(), song.title, ".mp3"));
            if (!songFile.exists()) {
                adapter.downloadState = 1;
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                adapter.new DownloadSongTask(song.audio, song.title, holder).execute(song.audio);
            }
        }
    }

}
