/*
 * Indexes the samples of an MP4 file's first audio track through MediaExtractor and cuts ranges
 * out with MediaMuxer without re-encoding. load records each sample's size and time and derives a
 * gain from its size. writeFile reopens the file and reads the samples again in the same order, so
 * it depends on the frame count, times and format that load left behind.
 */
package app.media.format;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** AAC in an MP4 file (.m4a, .mp4): the audio samples as frames, cut with the platform's muxer. */
public class Mp4AudioDecoder extends Mp3Decoder {
    private MediaFormat format;
    private long[] times = new long[64];

    public static DecoderFactory getFactory() {
        return factory(new String[]{"m4a", "mp4"}, Mp4AudioDecoder.class);
    }

    /**
     * Selects the first track whose MIME type starts with audio/ and keeps its format for the
     * muxer; a file with no such track throws IOException.
     */
    private MediaExtractor open() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(file.getAbsolutePath());
        for (int t = 0; t < extractor.getTrackCount(); t++) {
            if (extractor.getTrackFormat(t).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(t);
                format = extractor.getTrackFormat(t);
                return extractor;
            }
        }
        throw new IOException("no audio track in " + file);
    }

    @Override
    public void load(File file) throws IOException {
        this.file = file;
        MediaExtractor extractor = open();
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // Fixed at 1024 rather than read from the format.
        samplesPerFrame = 1024;
        ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
        for (int size; (size = extractor.readSampleData(buffer, 0)) >= 0; extractor.advance()) {
            if (frames == times.length) times = java.util.Arrays.copyOf(times, frames * 2);
            times[frames] = extractor.getSampleTime();
            // The offset is 0 because cuts read samples again from the extractor, not from a byte
            // array; size / 2, capped at 255, serves as the gain.
            addFrame(0, size, Math.min(255, size / 2));
        }
        extractor.release();
    }

    @Override
    public void writeFile(File out, int startFrame, int frameCount) throws IOException {
        MediaExtractor extractor = open();
        MediaMuxer muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int track = muxer.addTrack(format);
        muxer.start();
        ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The extractor advances through every sample from the first, so samples before startFrame
        // are read past and skipped.
        for (int f = 0; f < Math.min(frames, startFrame + frameCount); f++, extractor.advance()) {
            if (f < startFrame) continue;
            // Times are shifted so the cut starts at 0: with times[startFrame] at 2,000,000 us,
            // the first sample is written at time 0.
            info.set(0, extractor.readSampleData(buffer, 0), times[f] - times[startFrame], MediaCodec.BUFFER_FLAG_KEY_FRAME);
            muxer.writeSampleData(track, buffer, info);
        }
        muxer.stop();
        muxer.release();
        extractor.release();
    }
}
