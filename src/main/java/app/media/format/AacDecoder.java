package app.media.format;

/** AAC in ADTS frames (.aac): indexed and cut like MP3; a frame's size stands in for its gain. */
public class AacDecoder extends Mp3Decoder {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public static DecoderFactory getFactory() {
        return factory(new String[]{"aac"}, AacDecoder.class);
    }

    @Override
    protected int frameAt(int i) {
        int rate = (data[i + 2] >> 2) & 0xf;
        if ((data[i] & 0xff) != 0xff || (data[i + 1] & 0xf6) != 0xf0 || rate >= RATES.length) return 0;
        sampleRate = RATES[rate];
        samplesPerFrame = 1024 * ((data[i + 6] & 3) + 1);
        int length = (data[i + 3] & 3) << 11 | (data[i + 4] & 0xff) << 3 | (data[i + 5] & 0xff) >> 5;
        gain = Math.min(255, length / 2);
        return length;
    }
}
