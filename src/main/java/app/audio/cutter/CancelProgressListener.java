/*
 * Progress callback passed to the decoder when saving; it returns true for every fraction and
 * ignores its fragment.
 */
package app.audio.cutter;

import app.media.format.MediaDecoder;

public class CancelProgressListener implements MediaDecoder.ProgressListener {
    public CancelProgressListener(OfflineAudioFragment fragment) {
    }

    @Override
    public boolean accept(double fractionComplete) {
        return true;
    }
}
