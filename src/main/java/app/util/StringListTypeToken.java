package app.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson's type for a list of strings (the recent stickers). */
public final class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
