/*
 * Sends a tap on an offline row's play button to OfflineAudioFragment.instance.selectSong with the
 * bind-time position and the adapter's current song list.
 */
package app.song.adapter;

import android.view.View;

import app.audio.cutter.OfflineAudioFragment;

public class OfflineRowClickListener implements View.OnClickListener {
    public final OfflineSongAdapter adapter;
    public final int position;

    public OfflineRowClickListener(OfflineSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        OfflineAudioFragment.instance.selectSong(position, adapter.songs);
    }
}
