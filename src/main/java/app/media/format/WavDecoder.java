/*
 * Splits a PCM WAV file held in data into frames of 1024 samples for addFrame, giving each its
 * byte offset, length and a peak level, after reading the channel count, sample rate and bit depth
 * from the fmt chunk. writeHeader reuses those values for a new 44-byte header, so start must run
 * first.
 */
package app.media.format;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** WAV (PCM): frames of 1024 samples; a cut writes a new header before the copied samples. */
public class WavDecoder extends Mp3Decoder {
    private int channels, bits;

    public static DecoderFactory getFactory() {
        return factory(new String[]{"wav"}, WavDecoder.class);
    }

    @Override
    protected int start() {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Chunks follow the 12-byte RIFF preamble, and each is an 8-byte id-and-size header
        // followed by size bytes.
        for (int i = 12; i + 8 <= data.length; i += 8 + b.getInt(i + 4)) {
            String id = new String(data, i, 4);
            if (id.equals("fmt ")) {
                channels = b.getShort(i + 10);
                sampleRate = b.getInt(i + 12);
                bits = b.getShort(i + 22);
            } else if (id.equals("data")) {
                samplesPerFrame = 1024;
                // Bytes per frame: stereo 16-bit gives 1024 * 2 * 16 / 8 = 4096.
                int step = samplesPerFrame * channels * bits / 8;
                int end = Math.min(data.length, i + 8 + b.getInt(i + 4));
                for (int p = i + 8; p < end; p += step) {
                    int peak = 0;
                    // Only 16-bit data is scanned, one sample per sample frame (the first
                    // channel); peak >> 7 maps 0..32768 onto 0..256.
                    for (int s = p; bits == 16 && s + 1 < Math.min(end, p + step); s += 2 * channels) {
                        peak = Math.max(peak, Math.abs(b.getShort(s)));
                    }
                    addFrame(p, Math.min(step, end - p), peak >> 7);
                }
                break;
            }
        }
        return data.length;
    }

    @Override
    protected void writeHeader(FileOutputStream stream, int dataBytes) throws IOException {
        int block = channels * bits / 8;
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt(sampleRate * block)
                .putShort((short) block).putShort((short) bits).put("data".getBytes()).putInt(dataBytes);
        stream.write(h.array());
    }
}
