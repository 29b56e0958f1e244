/*
 * Sends a tap on a whole offline row to OfflineAudioFragment.instance.selectSong with the
 * bind-time position and the adapter's current song list.
 */
package app.song.adapter;

import android.view.View;

import app.audio.cutter.OfflineAudioFragment;

public class OfflineItemClickListener implements View.OnClickListener {
    public final OfflineSongAdapter adapter;
    public final int position;

    public OfflineItemClickListener(OfflineSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        OfflineAudioFragment.instance.selectSong(position, adapter.songs);
    }
}
