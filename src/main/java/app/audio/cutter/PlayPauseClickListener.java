/*
 * Toggles playback of the shared player inside the song dialog. Pausing swaps the icons and pauses
 * the player. Playing swaps them back, moves the player to the slice start when its position lies
 * outside the slice, starts it, and asks the fragment's ProgressHandler to move the playhead and
 * stop at the right thumb. With no player, the tap does nothing.
 */
package app.audio.cutter;

import android.media.MediaPlayer;
import android.view.View;

public class PlayPauseClickListener implements View.OnClickListener {

    public final OfflineAudioFragment fragment;

    public PlayPauseClickListener(OfflineAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MediaPlayer mediaPlayer = OfflineAudioFragment.mediaPlayer;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                fragment.pauseIcon.setVisibility(View.VISIBLE);
                fragment.playIcon.setVisibility(View.GONE);
                mediaPlayer.pause();
            } else {
                fragment.pauseIcon.setVisibility(View.GONE);
                fragment.playIcon.setVisibility(View.VISIBLE);
                // play within the slice: from its start when the position lies outside it
                int position = mediaPlayer.getCurrentPosition();
                if (position < fragment.sliceSeekBar.getLeftProgress() || position >= fragment.sliceSeekBar.getRightProgress()) {
                    mediaPlayer.seekTo(fragment.sliceSeekBar.getLeftProgress());
                }
                mediaPlayer.start();
                fragment.progressHandler.scheduleUpdate();
            }
        }
    }
}
