/*
 * Keeps int and long values in the app-private "PrefStore" SharedPreferences file. getInstance
 * builds a new wrapper over the App instance on every call, and all of those wrappers read and
 * write that same file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vr9.cv62.tvl.application.App;

/**
 * Counters kept in the app's "PrefStore" preferences.
 */
public class PrefStore {
    public final SharedPreferences prefs;

    public PrefStore(Context context) {
        prefs = context.getSharedPreferences("PrefStore", Context.MODE_PRIVATE);
    }

    public static PrefStore getInstance() {
        return new PrefStore(App.getInstance());
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes them to disk later, so an
        // immediate getInt already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
