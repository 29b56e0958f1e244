/*
 * Picks an audio reader for a file by its extension. At class load the static block asks each
 * factory in factories, which holds the MP3 one, for its extensions and fills a lookup map and a
 * list. open checks that the file exists, looks up the lowercased text after the last dot, has
 * that factory make a reader, attaches the listener and lets the reader parse the file before
 * returning it.
 */
package app.audio.reader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AudioReader {

    /**
     * Extensions must be lowercase and without the dot, since open lowercases the name and splits
     * on dots before the lookup.
     */
    public interface ReaderFactory {
        String[] getExtensions();
        AudioReader create();
    }

    public interface ReaderListener {
    }

    public static HashMap<String, ReaderFactory> extensionFactories = new HashMap<>();
    public static ReaderFactory[] factories = new ReaderFactory[]{Mp3Reader.mp3Factory()};
    public static ArrayList<String> supportedExtensions = new ArrayList<>();

    static {
        // Runs after the field initializers above, so the map and list already exist; an extension
        // given twice keeps the later factory in the map but appears twice in the list.
        for (ReaderFactory factory : factories) {
            for (String ext : factory.getExtensions()) {
                supportedExtensions.add(ext);
                extensionFactories.put(ext, factory);
            }
        }
    }

    public File file = null;
    public ReaderListener listener = null;

    /**
     * Throws if the file is missing or cannot be parsed. Returns null when the name has no dot or
     * its last segment has no factory. "Clip.Live.MP3" looks up "mp3".
     */
    public static AudioReader open(String filePath, ReaderListener listener) throws IOException {
        File candidate = new File(filePath);
        if (!candidate.exists()) {
            throw new FileNotFoundException(filePath);
        }
        // split drops trailing empty strings: "clip.mp3." gives one segment and returns null,
        // while ".mp3" gives "" and "mp3" and is looked up.
        String[] split = candidate.getName().toLowerCase().split("\\.");
        if (split.length < 2) {
            return null;
        }
        ReaderFactory readerFactory = AudioReader.extensionFactories.get(split[split.length - 1]);
        if (readerFactory == null) {
            return null;
        }
        AudioReader reader = readerFactory.create();
        reader.listener = listener;
        try {
            reader.parse(candidate);
        } catch (IOException e) {
            reader.file = candidate;
            throw e;
        }
        return reader;
    }

    public void parse(File file) throws IOException {
        throw null;
    }

    public void writeRange(File file, int startFrame, int numFrames) throws IOException {
        throw null;
    }

    public int getSampleRate() {
        throw null;
    }

    public int getSamplesPerFrame() {
        throw null;
    }

}
