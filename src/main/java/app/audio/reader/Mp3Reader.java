/*
 * Scans an MP3 file once to index its frames, then copies a chosen run of frames into a new file.
 * parse slides a 12-byte window through the file: it drops bytes until a 0xFF byte leads, checks
 * the second byte for an MPEG-1 or MPEG-2 header, looks up bitrate and sample rate, and on success
 * records the frame's offset, length and a back pointer before skipping to the next frame.
 * writeRange reads the three parallel arrays that parse fills, so parse must run first, as open
 * does.
 */
package app.audio.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Reader extends AudioReader {
    /**
     * Indexed by two header bits; a 0 entry marks an index that parse rejects as an unusable
     * header.
     */
    public static int[] sampleRateTableMpeg1 = new int[]{44100, 48000, 32000, 0};
    public static int[] sampleRateTableMpeg2 = new int[]{22050, 24000, 16000, 0};
    /**
     * Bitrates in kilobits per second, as the frame length formula in parse assumes; index 0 and
     * 15 give 0 and are rejected.
     */
    public static int[] bitrateTableMpeg1 = new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    public static int[] bitrateTableMpeg2 = new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    public int averageBitrate;
    public int sampleRate;
    /**
     * Parallel arrays indexed by frame number; only the first frameCount entries are filled, and
     * frameCapacity is their current length.
     */
    public int[] frameOffsets;
    public int[] frameSizes;
    public int[] backPointers;
    public int fileSize;
    public int frameCount;
    /**
     * Sum of the kbps of every recorded frame, divided by frameCount to get averageBitrate.
     */
    public int totalBitrate;
    public int frameCapacity;
    /**
     * Range of the back pointers seen; each value is between 0 and 255, and with no frames the two
     * stay at 0 and 255.
     */
    public int maxBackPointer;
    public int minBackPointer;

    public static ReaderFactory mp3Factory() {
        return new ReaderFactory() {
            @Override
            public String[] getExtensions() {
                return new String[]{"mp3"};
            }

            @Override
            public AudioReader create() {
                return new Mp3Reader();
            }
        };
    }

    @Override
    public void parse(File parseFile) throws IOException {
        this.file = parseFile;
        this.frameCount = 0;
        this.frameCapacity = 64;
        this.frameOffsets = new int[this.frameCapacity];
        this.frameSizes = new int[this.frameCapacity];
        this.backPointers = new int[this.frameCapacity];
        this.totalBitrate = 0;
        // Starts at the largest possible back pointer, so the first frame lowers it.
        this.minBackPointer = 255;
        this.maxBackPointer = 0;
        this.fileSize = (int) this.file.length();
        FileInputStream fileInputStream = new FileInputStream(this.file);
        byte[] buffer = new byte[12];
        // File position of buffer[0]; it moves only when bytes are dropped from the window or a
        // frame is passed.
        int totalBytesRead = 0;
        // Number of header bytes already kept in the buffer from the previous step
        int offset = 0;
        // Stops once the window start is within 12 bytes of the end of the file.
        while (totalBytesRead < this.fileSize - 12) {
            boolean endOfStream = false;
            // Tops the window up from offset to 12; read may return fewer bytes than asked, hence
            // the loop.
            while (offset < 12) {
                int count = fileInputStream.read(buffer, offset, 12 - offset);
                if (count < 0) {
                    endOfStream = true;
                    break;
                }
                offset += count;
            }
            if (endOfStream) {
                break;
            }
            int position = 0;
            // Java bytes are signed, so -1 is 0xFF; position counts the leading bytes that aren't
            // 0xFF. If buffer[3] is the first 0xFF, three bytes are dropped, the other nine move
            // to the front and only three new bytes are read next pass; with no 0xFF at all,
            // position is 12 and the whole window is refilled.
            while (position < 12 && buffer[position] != -1) {
                position++;
            }
            if (position > 0) {
                for (int index = 0; index < 12 - position; index++) {
                    buffer[index] = buffer[index + position];
                }
                totalBytesRead += position;
                offset = 12 - position;
                continue;
            }
            int mpegVersion;
            // Only these four second-byte values are accepted; any other drops just the leading
            // 0xFF, so a later 0xFF in the window can still be tried.
            if (buffer[1] == -6 || buffer[1] == -5) {
                mpegVersion = 1;
            } else if (buffer[1] == -14 || buffer[1] == -13) {
                mpegVersion = 2;
            } else {
                for (int n = 0; n < 11; n++) {
                    buffer[n] = buffer[n + 1];
                }
                totalBytesRead++;
                offset = 11;
                continue;
            }
            int bitrate;
            int sampleRateNow;
            if (mpegVersion == 1) {
                // The top four bits of the third byte index the bitrate table and the next two the
                // sample rate table; the masks keep the indexes in 0 to 15 and 0 to 3 despite the
                // signed byte.
                bitrate = bitrateTableMpeg1[(buffer[2] & 240) >> 4];
                sampleRateNow = sampleRateTableMpeg1[(buffer[2] & 12) >> 2];
            } else {
                bitrate = bitrateTableMpeg2[(buffer[2] & 240) >> 4];
                sampleRateNow = sampleRateTableMpeg2[(buffer[2] & 12) >> 2];
            }
            // A zero from either table means the header is unusable: two bytes are dropped and the
            // scan resumes with ten kept.
            if (bitrate == 0 || sampleRateNow == 0) {
                for (int p = 0; p < 10; p++) {
                    buffer[p] = buffer[p + 2];
                }
                totalBytesRead += 2;
                offset = 10;
            } else {
                // After the scan this holds the rate of the last valid frame.
                this.sampleRate = sampleRateNow;
                // At 128 kbps and 44100 Hz: 128 * 144 * 1000 = 18,432,000 / 44,100 = 417, plus 1
                // when bit 1 of the third byte is set, so 417 or 418 bytes.
                int frameLength = (((bitrate * 144) * 1000) / sampleRateNow) + ((buffer[2] & 2) >> 1);
                int backPointer = 0;
                // When the top two bits of the fourth byte are both set, the pointer comes from
                // other bit positions than otherwise; MPEG-2 frames without those bits keep 0.
                // Each branch tops out at 255, e.g. MPEG-1 with all read bits set gives 128 + 127.
                if ((buffer[3] & 192) == 192) {
                    if (mpegVersion == 1) {
                        backPointer = ((buffer[10] & 1) << 7) + ((buffer[11] & 254) >> 1);
                    } else {
                        backPointer = ((buffer[9] & 3) << 6) + ((buffer[10] & 252) >> 2);
                    }
                } else if (mpegVersion == 1) {
                    backPointer = ((buffer[9] & 127) << 1) + ((buffer[10] & 128) >> 7);
                }
                this.totalBitrate += bitrate;
                // The offset is the file position of the header's leading 0xFF byte.
                this.frameOffsets[this.frameCount] = totalBytesRead;
                this.frameSizes[this.frameCount] = frameLength;
                this.backPointers[this.frameCount] = backPointer;
                if (backPointer < this.minBackPointer) {
                    this.minBackPointer = backPointer;
                }
                if (backPointer > this.maxBackPointer) {
                    this.maxBackPointer = backPointer;
                }
                this.frameCount++;
                if (this.frameCount == this.frameCapacity) {
                    int newFrameCapacity;
                    // This can't divide by zero, because only frames with a nonzero bitrate are
                    // counted.
                    this.averageBitrate = this.totalBitrate / this.frameCount;
                    // fileSize / averageBitrate * sampleRate / 144000 approximates the file's
                    // total frame count, so this value is about 11 times that count and a tenth of
                    // it adds 10% headroom. For 4,000,000 bytes at 128 kbps and 44100 Hz: 31250 *
                    // 44100 / 144000 = 9570, times 11 is 105270, giving capacity 10527; the
                    // capacity at least doubles either way.
                    int averageFrameLengthEstimate = this.fileSize / this.averageBitrate * sampleRateNow / 144000 * 11;
                    if (averageFrameLengthEstimate / 10 < this.frameCapacity * 2) {
                        newFrameCapacity = this.frameCapacity * 2;
                    } else {
                        newFrameCapacity = averageFrameLengthEstimate / 10;
                    }
                    int[] newOffsets = new int[newFrameCapacity];
                    int[] newSizes = new int[newFrameCapacity];
                    int[] newBackPointers = new int[newFrameCapacity];
                    for (int entryIndex = 0; entryIndex < this.frameCount; entryIndex++) {
                        newOffsets[entryIndex] = this.frameOffsets[entryIndex];
                        newSizes[entryIndex] = this.frameSizes[entryIndex];
                        newBackPointers[entryIndex] = this.backPointers[entryIndex];
                    }
                    this.frameOffsets = newOffsets;
                    this.frameSizes = newSizes;
                    this.backPointers = newBackPointers;
                    this.frameCapacity = newFrameCapacity;
                }
                // Twelve header bytes are already consumed, so the skip lands on the next frame's
                // start; totalBytesRead advances by the full length, and offset 0 makes the next
                // pass read a fresh window.
                fileInputStream.skip(frameLength - 12);
                totalBytesRead += frameLength;
                offset = 0;
            }
        }
        fileInputStream.close();
        // With no frames found the average is 0 instead of a division by zero.
        if (this.frameCount > 0) {
            this.averageBitrate = this.totalBitrate / this.frameCount;
        } else {
            this.averageBitrate = 0;
        }
    }

    @Override
    public void writeRange(File file, int startFrame, int numFrames) throws IOException {
        file.createNewFile();
        try (FileInputStream fileInputStream = new FileInputStream(this.file);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Sizes the one buffer for the largest frame in the range so every frame fits; with
            // numFrames 0 the output file is left empty.
            int maxFrameSize = 0;
            for (int frameIndex = 0; frameIndex < numFrames; frameIndex++) {
                if (this.frameSizes[startFrame + frameIndex] > maxFrameSize) {
                    maxFrameSize = this.frameSizes[startFrame + frameIndex];
                }
            }
            byte[] writeBuffer = new byte[maxFrameSize];
            // Bytes of the source passed so far; frames have to be visited in file order because
            // skip only moves forward.
            int totalBytesRead = 0;
            for (int frameIndex = 0; frameIndex < numFrames; frameIndex++) {
                // Gap from the end of the previous frame to this one. For frames at 100 (417
                // bytes) and 517: the first skips 100, after it totalBytesRead is 517, so the
                // second skips nothing.
                int frameOffset = this.frameOffsets[startFrame + frameIndex] - totalBytesRead;
                int frameSize = this.frameSizes[startFrame + frameIndex];
                if (frameOffset > 0) {
                    fileInputStream.skip(frameOffset);
                    totalBytesRead += frameOffset;
                }
                // A last frame cut short by the end of the file is written only as far as it goes.
                int read = fileInputStream.read(writeBuffer, 0, frameSize);
                fileOutputStream.write(writeBuffer, 0, Math.max(read, 0));
                // Advances by the recorded size even when read returned fewer bytes.
                totalBytesRead += frameSize;
            }
        }
    }

    @Override
    public int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public int getSamplesPerFrame() {
        return 1152;
    }

}
