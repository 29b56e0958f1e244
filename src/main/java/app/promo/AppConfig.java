package app.promo;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders under the device's external storage, set when the Application starts:
 * basePath holds the bundled and theme music and music1, videoDir the exported videos
 * (My Creations), tempDir and audioDir the export's work files, saveDirectory the trimmed songs and
 * songDirectory the downloaded ones.
 */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();
    public static final AppConfig instance = INSTANCE;
    public static String basePath;
    public static String videoDir;
    public static String tempDir;
    public static String audioDir;
    public static String saveDirectory;
    public static String songDirectory;

    private AppConfig() {
    }

    public static void init() {
        String root = new File(Environment.getExternalStorageDirectory(), "Photo Video Maker").getAbsolutePath();
        basePath = root + "/.music";
        videoDir = root + "/My Creations";
        tempDir = root + "/.temp";
        audioDir = root + "/.audio";
        saveDirectory = root + "/Trimmed Songs";
        songDirectory = root + "/Songs";
    }
}
