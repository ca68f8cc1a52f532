/*
 * Reads and writes values in one private SharedPreferences file named nfgame_android_sdk. Long
 * values are stored as longs, strings as they are, and any other value as its JSON text from
 * JsonUtils, so those are read back with getString.
 */
package app.sylelix;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("nfgame_android_sdk", Context.MODE_PRIVATE);
    }

    public static void remove(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // apply schedules the write in the background and returns at once.
        editor.apply();
    }

    public static void put(Context context, String key, Object val) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Integer and other number types are not stored as numbers; they take the JSON branch and
        // become strings.
        if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else {
            editor.putString(key, val instanceof String ? (String) val : JsonUtils.toJson(val));
        }
        editor.apply();
    }

    public static void put(Context context, String key, Object val, boolean immed) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else {
            editor.putString(key, val instanceof String ? (String) val : JsonUtils.toJson(val));
        }
        // commit writes synchronously before returning; its boolean result is ignored.
        if (immed) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getString(Context context, String key, String defVal) {
        SharedPreferences prefs = getPrefs(context);
        // A key stored by put as a Long makes getString throw ClassCastException.
        return prefs.getString(key, defVal);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

}
