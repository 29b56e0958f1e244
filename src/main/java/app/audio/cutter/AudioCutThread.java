package app.audio.cutter;

import app.media.format.MediaDecoder;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.io.File;

/**
 * Writes the chosen frame range of the decoded sound to path off the UI thread, then hands the
 * saved file to the fragment, or shows the failure.
 */
public class AudioCutThread extends Thread {

    public final int endPos;
    public final int startPos;
    public final String path;
    public final int duration;

    public final OfflineAudioFragment owner;

    public AudioCutThread(OfflineAudioFragment owner, String path, final int startPos, final int endPos, int duration) {
        this.owner = owner;
        this.path = path;
        this.startPos = startPos;
        this.endPos = endPos;
        this.duration = duration;
    }

    @Override
    public void run() {
        File outFile = new File(this.path);
        try {
            // The third argument is a frame count, so frames 100 to 400 write 300 frames.
            owner.soundFile.writeFile(outFile, this.startPos, this.endPos - this.startPos);
            NoOpProgressListener progressListener = new NoOpProgressListener();
            // Reopens the written file with a filter that always returns true. The result is not
            // kept.
            MediaDecoder.open(this.path, progressListener);
            owner.finishWithSavedSong("charSequence", this.path, outFile, this.duration);
        } catch (Exception ex) {
            // a failed cut is shown, and the song list stays open
            owner.getActivity().runOnUiThread(() -> owner.showError(ex, R.string.save_error));
        }
    }

    public class NoOpProgressListener implements MediaDecoder.ProgressListener {
        @Override
        public boolean accept(double fractionComplete) {
            return true;
        }
    }

}
