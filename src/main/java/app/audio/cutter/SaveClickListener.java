/*
 * Saves the chosen slice when the dialog's done button is pressed. It frees the player, decodes
 * the selected song, and gives the decoder to the waveform view, which converts the stored
 * millisecond ends into frame numbers. It then starts AudioCutThread to write those frames to a
 * temp file in the save directory. Any failure before the thread starts shows the cut error, and
 * the dialog closes in every case.
 */
package app.audio.cutter;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import app.media.format.MediaDecoder;

import java.io.File;
import java.io.IOException;

public class SaveClickListener implements View.OnClickListener {
    public final OfflineAudioFragment fragment;

    public SaveClickListener(OfflineAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.songAbsolutePath != null) {
            // The player is released before decoding, and nulled so the other listeners stop using
            // it.
            if (OfflineAudioFragment.mediaPlayer != null) {
                OfflineAudioFragment.mediaPlayer.pause();
                OfflineAudioFragment.mediaPlayer.release();
                OfflineAudioFragment.mediaPlayer = null;
            }
            try {
                MediaDecoder.ProgressListener progressListener = new CancelProgressListener(this.fragment);
                fragment.sourcePath = fragment.songAbsolutePath;
                fragment.sourceFile = new File(fragment.sourcePath);
                try {
                    // A failed decode goes to the error below and nothing is cut. The waveform is
                    // updated only when a decoder exists.
                    fragment.soundFile = MediaDecoder.open(fragment.sourceFile.getAbsolutePath(), progressListener);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    throw e2;
                }
                // The waveform view must hold the decoder before the conversions below.
                if (fragment.soundFile != null) {
                    fragment.waveformView.setSoundFile(fragment.soundFile);
                }
                String sourcePath = fragment.sourcePath;
                // The extension keeps its dot, so "/x/song.mp3" gives ".mp3" and the output name
                // "temp.mp3". A path with no dot throws here, the outer catch shows the error,
                // and nothing is cut.
                fragment.outputExtension = sourcePath.substring(sourcePath.lastIndexOf('.'), sourcePath.length());
                String outPath = fragment.makeRingtoneFilename("temp", fragment.outputExtension);
                if (outPath == null) {
                    fragment.showError(new Exception(), R.string.no_unique_filename);
                } else {
                    // The slice length is end minus start. For example, a start of 5000 and an end
                    // of 35000 give 30000 ms, which is passed to the thread as the saved duration.
                    int sliceDuration = Integer.parseInt(OfflineAudioFragment.totalDurationText) - Integer.parseInt(OfflineAudioFragment.startMillisText);
                    // Milliseconds are turned into pixels, then seconds, then frames, through the
                    // waveform view built from this decoder, so the frame numbers match the file
                    // being cut.
                    int startPos = fragment.waveformView.millisecsToPixels(Integer.parseInt(OfflineAudioFragment.startMillisText));
                    int endPos = fragment.waveformView.millisecsToPixels(Integer.parseInt(OfflineAudioFragment.totalDurationText));
                    double startTime = fragment.waveformView.pixelsToSeconds(startPos);
                    double endTime = fragment.waveformView.pixelsToSeconds(endPos);
                    int startFrame = fragment.waveformView.secondsToFrames(startTime);
                    int endFrame = fragment.waveformView.secondsToFrames(endTime);
                    // The file is written on this worker thread; on success it hands the result
                    // back through finishWithSavedSong.
                    AudioCutThread cutThread = new AudioCutThread(fragment, outPath, startFrame, endFrame, sliceDuration);
                    cutThread.start();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                fragment.showError(e, R.string.cut_error);
            } catch (Exception e2) {
                e2.printStackTrace();
                fragment.showError(e2, R.string.cut_error);
            }
            // The dialog closes whether or not a cut was started.
            fragment.songDialog.dismiss();
        }
    }
}
