/*
 * Keeps a registry of decoder factories, keyed by lower-case file extension, and opens files
 * through it. The static block builds the extension list and the extension map once, when the
 * class loads. open then takes the last dot-separated part of the file name and looks up its
 * factory. It creates a decoder, attaches the progress listener and calls load before returning
 * the decoder.
 */
package app.media.format;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaDecoder {

    public interface DecoderFactory {
        public String[] getExtensions();
        public MediaDecoder create();
    }

    /**
     * Array order sets the order of supportedExtensions. If two factories claim the same
     * extension, put keeps the later one in the map, while the list holds both copies.
     */
    public static DecoderFactory[] decoderFactories = new DecoderFactory[]{
            Mp4AudioDecoder.getFactory(), AacDecoder.getFactory(), Mp3Decoder.getFactory(), WavDecoder.getFactory(),
    };

    public static HashMap<String, DecoderFactory> decoderByExtension = new HashMap<>();
    public static ArrayList<String> supportedExtensions = new ArrayList<>();

    static {
        for (DecoderFactory factory : decoderFactories) {
            for (String extension : factory.getExtensions()) {
                supportedExtensions.add(extension);
                decoderByExtension.put(extension, factory);
            }
        }
    }

    public interface ProgressListener {
        public boolean accept(double value);
    }

    public File file = null;
    public ProgressListener progressListener = null;

    // Picks the decoder registered for the file's extension; returns null if none matches.
    public static MediaDecoder open(String filePath, ProgressListener onProgressUpdate) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            // The missing-file case escapes as FileNotFoundException.
            throw sneakyThrow(new FileNotFoundException(filePath));
        }
        // Only the text after the last dot counts, so "Song.Live.MP3" gives "mp3". "song." and
        // "song" each split to a single chunk and fall through to null, because split drops
        // trailing empty strings.
        String[] chunks = file.getName().toLowerCase().split("\\.");
        if (chunks.length >= 2) {
            String extension = chunks[chunks.length - 1];
            DecoderFactory factory = decoderByExtension.get(extension);
            if (factory != null) {
                MediaDecoder decoder = factory.create();
                // The listener is attached before load runs, so it is in place during loading. If
                // load throws, the IOException propagates and no decoder is returned.
                decoder.progressListener = onProgressUpdate;
                decoder.load(file);
                return decoder;
            }
        }
        return null;
    }

    public void load(File file) throws IOException {
        throw null;
    }

    public void writeFile(File file, int startFrame, int frameCount) throws IOException {
        throw null;
    }

    public int[] getFrameGains() {
        throw null;
    }

    public int getSampleRate() {
        throw null;
    }

    public int getSamplesPerFrame() {
        throw null;
    }

    public int getFrameCount() {
        throw null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, and T is inferred as RuntimeException at the call
        // site, so no throws clause is needed. The RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
