package app.audio;

import android.content.Context;

import com.arthenica.mobileffmpeg.FFmpeg;

import app.callbacks.markers.ExportMarker;
import app.slideshow.callbacks.ExportDismissListener;

import java.io.File;

/**
 * Runs the export's FFmpeg steps: the audio command, then (with merge) the video and that audio
 * into one MP4, whose path goes to the export listener on the UI thread.
 */
public class FfmpegRunner {
    public final Context context;

    public FfmpegRunner(Context context) {
        this.context = context;
    }

    public void execute(String[] audioCommand, String videoPath, String audioPath, final String outputPath,
                        boolean merge, ExportMarker callback) {
        new File(audioPath).delete();
        FFmpeg.execute(audioCommand);
        if (merge) {
            FFmpeg.execute(new String[]{"-y", "-i", videoPath, "-i", audioPath, "-map", "0:v:0", "-map", "1:a:0",
                    "-c:v", "copy", "-c:a", "aac", outputPath});
        }
        final ExportDismissListener listener = (ExportDismissListener) callback;
        listener.activity.runOnUiThread(() -> listener.setOutputPath(outputPath));
    }
}
