package app.audio.cutter;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The song list arrived: keeps the songs and opens one tab per category, in the order first seen.
 */
public class StringResponseListener implements Response.Listener<String> {

    public final OnlineSongsFragment target;

    public StringResponseListener(OnlineSongsFragment target) {
        this.target = target;
    }

    @Override
    public void onResponse(String response) {
        OnlineSongsFragment.songs = new Gson().fromJson(response, new TypeToken<List<Song>>() {}.getType());
        if (!target.isAdded()) return;
        target.categories = new ArrayList<>();
        for (Song song : OnlineSongsFragment.songs) {
            if (!target.categories.contains(song.category)) target.categories.add(song.category);
        }
        target.setupTabs(target.categories);
    }
}
