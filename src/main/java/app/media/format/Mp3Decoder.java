/*
 * Indexes an MPEG audio file's layer III frames and writes ranges of them back out byte for byte.
 * load reads the whole file into memory, skips an ID3v2 tag and walks frame headers, moving one
 * byte on past anything that does not parse; each frame's offset, length and gain go into three
 * parallel, growable arrays. frameAt sets sampleRate, samplesPerFrame and gain as side effects,
 * and subclasses override it for their own headers. writeFile copies from the in-memory data, so
 * load must run first.
 */
package app.media.format;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * MP3 (MPEG audio layer III): an index of the file's frames; a cut copies whole frames as they are.
 * getFrameGains = one gain (0..255) per frame.
 */
public class Mp3Decoder extends MediaDecoder {
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    public static DecoderFactory getFactory() {
        return factory(new String[]{"mp3"}, Mp3Decoder.class);
    }

    /**
     * Shared by subclasses: create() builds a new instance through the no-argument constructor and
     * wraps any reflection failure in IllegalStateException.
     */
    static DecoderFactory factory(String[] extensions, Class<? extends MediaDecoder> decoder) {
        return new DecoderFactory() {
            public String[] getExtensions() {
                return extensions;
            }

            public MediaDecoder create() {
                try {
                    return decoder.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    protected byte[] data;
    /**
     * sampleRate, samplesPerFrame and gain hold the values from the last frame parsed.
     */
    protected int frames, sampleRate, samplesPerFrame, gain;
    protected int[] offsets = new int[64], lengths = new int[64], gains = new int[64];

    @Override
    public void load(File file) throws IOException {
        this.file = file;
        data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        int i = start();
        // The 16-byte margin covers the furthest byte frameAt reads, at most i + 12.
        while (i + 16 <= data.length) {
            int length = frameAt(i);
            // No header, or a frame running past the end of the file: move on one byte to
            // resynchronise.
            if (length <= 0 || i + length > data.length) {
                i++;
                continue;
            }
            addFrame(i, length, gain);
            i += length;
            // A listener returning false stops indexing and keeps the frames found so far.
            if (progressListener != null && !progressListener.accept((double) i / data.length)) break;
        }
    }

    /** Where the frames begin: after an ID3v2 tag, if any. */
    protected int start() {
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The tag size is four syncsafe bytes of 7 bits each, plus the 10-byte header: bytes
            // 00 00 02 01 give 257 + 10 = 267.
            return 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        return 0;
    }

    protected void addFrame(int offset, int length, int frameGain) {
        // All three arrays double together so their indices stay aligned.
        if (frames == offsets.length) {
            offsets = Arrays.copyOf(offsets, frames * 2);
            lengths = Arrays.copyOf(lengths, frames * 2);
            gains = Arrays.copyOf(gains, frames * 2);
        }
        offsets[frames] = offset;
        lengths[frames] = length;
        gains[frames++] = frameGain;
    }

    /** The length of the layer III frame whose header is at i (0 if none), its rate, size and gain. */
    protected int frameAt(int i) {
        int b1 = data[i + 1] & 0xff, b2 = data[i + 2] & 0xff, b3 = data[i + 3] & 0xff;
        int version = (b1 >> 3) & 3, bitrate = b2 >> 4, rate = (b2 >> 2) & 3;
        // Rejects a missing 11-bit sync, reserved version 1, any layer but III, bitrate index 0 or
        // 15 and reserved rate index 3.
        if ((data[i] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                || bitrate == 0 || bitrate == 15 || rate == 3) return 0;
        boolean mpeg1 = version == 3, mono = (b3 >> 6) == 3;
        // MPEG-2 halves and MPEG-2.5 (version 0) quarters the MPEG-1 rate: rate index 0 gives
        // 44100, 22050 or 11025.
        sampleRate = MPEG1_RATES[rate] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
        samplesPerFrame = mpeg1 ? 1152 : 576;
        int kbps = mpeg1 ? MPEG1_KBPS[bitrate] : MPEG2_KBPS[bitrate];
        // global_gain of the first granule, at a fixed bit in the side information
        int bit = (mpeg1 ? (mono ? 39 : 41) : (mono ? 30 : 31)) + ((b1 & 1) == 0 ? 16 : 0);
        // A clear protection bit means a 16-bit CRC follows the header, which moves the side
        // information two bytes on.
        int p = i + 4 + bit / 8;
        // Takes the 8 bits that start bit % 8 into byte p: for bit 39, p is i + 8 and the two-byte
        // window is shifted right by 1.
        gain = (((data[p] & 0xff) << 8 | (data[p + 1] & 0xff)) >> (8 - bit % 8)) & 0xff;
        // For 128 kbit/s MPEG-1 at 44100 Hz: 144 * 128000 / 44100 = 417, plus one byte when the
        // padding bit is set.
        return (mpeg1 ? 144 : 72) * kbps * 1000 / sampleRate + ((b2 >> 1) & 1);
    }

    @Override
    public void writeFile(File out, int startFrame, int frameCount) throws IOException {
        // A range past the last frame is cut short; an empty range gives a header for 0 bytes and
        // no frames.
        int end = Math.min(frames, startFrame + frameCount);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The header gets the byte span from the first frame's start to the last frame's end.
            writeHeader(stream, startFrame < end ? offsets[end - 1] + lengths[end - 1] - offsets[startFrame] : 0);
            for (int f = startFrame; f < end; f++) {
                stream.write(data, offsets[f], lengths[f]);
            }
        }
    }

    /**
     * Writes nothing for MP3; subclasses can override it to put a header sized to the data before
     * the frames.
     */
    protected void writeHeader(FileOutputStream stream, int dataBytes) throws IOException {
    }

    @Override
    public int[] getFrameGains() {
        // Trimmed to the frames found, so callers never see the unused array slots.
        return Arrays.copyOf(gains, frames);
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    @Override
    public int getFrameCount() {
        return frames;
    }
}
