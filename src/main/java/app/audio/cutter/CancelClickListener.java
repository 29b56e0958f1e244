/*
 * Closes the song dialog without cutting. It pauses and releases the shared static player, sets it
 * to null so the other listeners see no player, then dismisses the dialog.
 */
package app.audio.cutter;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final OfflineAudioFragment fragment;

    public CancelClickListener(OfflineAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (OfflineAudioFragment.mediaPlayer != null) {
            OfflineAudioFragment.mediaPlayer.pause();
            OfflineAudioFragment.mediaPlayer.release();
            OfflineAudioFragment.mediaPlayer = null;
        }
        fragment.songDialog.dismiss();
    }
}
