/*
 * Sets up the slice bar when the shared player has prepared a song. It installs the thumb
 * listener, which shows the thumb times and stores them as the static start and end texts that
 * saving reads. It then resets the slice to the whole track and either pauses a running player or
 * starts it from the left thumb with the playhead loop running.
 */
package app.audio.cutter;

import android.media.MediaPlayer;

import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.soundfile.AudioSliceSeekBar2;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final OfflineAudioFragment fragment;

    public PreparedListener(OfflineAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {

        try {
            // The listener runs on every thumb move and does nothing once the shared player has
            // been released to null.
            this.fragment.sliceSeekBar.setSeekBarChangeListener(new AudioSliceSeekBar2.SeekBarChangeListener() {
                @Override
                public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                    try {
                        if (OfflineAudioFragment.mediaPlayer != null) {
                            // The end is kept at least one second before the track's end. For
                            // example, with a 200000 ms track, a right thumb at 199500 meets
                            // 199500 >= 199000 and becomes 199000, which is both shown and stored.
                            if (rightThumb >= OfflineAudioFragment.mediaPlayer.getDuration() - 1000) {
                                rightThumb = mp.getDuration() - 1000;
                            }
                            fragment.leftPointerText.setText(OfflineAudioFragment.formatTime(leftThumb, false));
                            fragment.rightPointerText.setText(OfflineAudioFragment.formatTime(rightThumb, false));
                            OfflineAudioFragment.startMillisText = String.valueOf(leftThumb);
                            OfflineAudioFragment.totalDurationText = String.valueOf(rightThumb);
                            if (leftThumb >= rightThumb - 1000) {
                                fragment.leftPointerText.setText(OfflineAudioFragment.formatTime(leftThumb, false));
                                fragment.rightPointerText.setText(OfflineAudioFragment.formatTime(rightThumb, false));
                                OfflineAudioFragment.startMillisText = String.valueOf(leftThumb);
                                OfflineAudioFragment.totalDurationText = String.valueOf(rightThumb);
                            }

                        }
                    } catch (IllegalStateException e2) {
                        e2.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Until a thumb moves, the stored end is the full duration and the stored start keeps its
        // last value.
        OfflineAudioFragment.totalDurationText = String.valueOf(mp.getDuration());

        // The bar's range is the track length in milliseconds, with the thumbs at both ends.
        fragment.sliceSeekBar.setMaxValue(mp.getDuration());
        fragment.sliceSeekBar.setLeftProgress(0);
        fragment.sliceSeekBar.setRightProgress(mp.getDuration());

        if (OfflineAudioFragment.mediaPlayer != null) {
            if (OfflineAudioFragment.mediaPlayer.isPlaying()) {
                OfflineAudioFragment.mediaPlayer.pause();
                fragment.sliceSeekBar.setSliceBlocked(false);
                AudioSliceSeekBar2 seekBar = fragment.sliceSeekBar;
                seekBar.progressHidden = false;
                seekBar.invalidate();
            } else {
                // Playback starts at the left thumb, which is 0 here, with the playhead drawn
                // there before the handler loop takes over.
                OfflineAudioFragment.mediaPlayer.seekTo(fragment.sliceSeekBar.getLeftProgress());
                OfflineAudioFragment.mediaPlayer.start();

                AudioSliceSeekBar2 seekBar = fragment.sliceSeekBar;
                int leftProgress = seekBar.getLeftProgress();
                seekBar.progressHidden = false;
                seekBar.progressX = seekBar.valueToX(leftProgress);
                seekBar.invalidate();
                fragment.progressHandler.scheduleUpdate();
            }
        }
    }
}
