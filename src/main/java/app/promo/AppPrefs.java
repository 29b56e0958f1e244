package app.promo;

import android.content.SharedPreferences;

import kotlin.Pair;

/**
 * The app's stored settings, in the Application's shared preferences: the video ratio
 * (width / height: 1, 4/3 or 16/9), the saved draft (VideoProject JSON) and the recent stickers.
 */
public final class AppPrefs {
    public static final AppPrefs INSTANCE = new AppPrefs();
    public static final AppPrefs instance = INSTANCE;
    /** Set by the Application when it starts. */
    public static SharedPreferences preferences;
    /** The recent stickers' key and the value when none is stored ("": the fragment's default list). */
    public static final Pair<String, String> recentListKey = new Pair<>(Keys.RECENT_STICKERS, "");

    private AppPrefs() {
    }

    public static final class Keys {
        public static final String RECENT_STICKERS = "recent_stickers";
        public static final String RATIO = "ratio";
        public static final String DRAFT = "draft";
    }

    public static float getRatio() {
        return preferences.getFloat(Keys.RATIO, 1f);
    }

    public static void setRatio(float ratio) {
        preferences.edit().putFloat(Keys.RATIO, ratio).apply();
    }

    /** The saved draft's JSON, "" when there is none. */
    public static String getDraft() {
        return preferences.getString(Keys.DRAFT, "");
    }

    public static void setDraft(String json) {
        preferences.edit().putString(Keys.DRAFT, json).apply();
    }
}
