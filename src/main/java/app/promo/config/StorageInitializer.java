package app.promo.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.promo.AppConfig;

/**
 * Creates the app's folders and puts the bundled music (the assets under "music/tracks") into
 * AppConfig.basePath, where the music list and the themes load it. Files already there stay.
 */
public final class StorageInitializer {
    private StorageInitializer() {
    }

    public static void initialize(Context context) {
        for (String dir : new String[]{AppConfig.basePath, AppConfig.videoDir, AppConfig.tempDir,
                AppConfig.audioDir, AppConfig.saveDirectory, AppConfig.songDirectory}) {
            new File(dir).mkdirs();
        }
        AssetManager assets = context.getAssets();
        try {
            for (String name : assets.list("music/tracks")) {
                File out = new File(AppConfig.basePath, name);
                if (out.exists()) {
                    continue;
                }
                try (InputStream in = assets.open("music/tracks/" + name); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
