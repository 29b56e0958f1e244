// Stand-in for the Firebase Remote Config class FirebaseRemoteConfig: reads the remote values from the Properties file named by -Dremoteconfig.file or $REMOTE_CONFIG_FILE.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Unlike the SDK, fetch reads the Properties file named by remoteconfig.file or
 * REMOTE_CONFIG_FILE, not the network, and fails when neither is set or the file cannot be read; a
 * second fetch inside the minimum interval succeeds without reading the file again.
 */
public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private long minimumFetchIntervalMillis;
    private long lastFetchMillis = -1;
    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.minimumFetchIntervalInSeconds * 1000;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch() {
        long now = System.currentTimeMillis();
        if (lastFetchMillis >= 0 && now - lastFetchMillis < minimumFetchIntervalMillis) {
            return Tasks.forResult(null);
        }
        String path = System.getProperty("remoteconfig.file", System.getenv("REMOTE_CONFIG_FILE"));
        if (path == null) {
            return Tasks.forException(new IOException("No remote config file: set -Dremoteconfig.file or REMOTE_CONFIG_FILE"));
        }
        Properties values = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(new IOException("Cannot read remote config file " + path, e));
        }
        fetched = values;
        lastFetchMillis = now;
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }
}
