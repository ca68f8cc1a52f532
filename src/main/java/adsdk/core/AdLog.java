/*
 * Writes debug and error messages to the Android log only while the static enabled flag is set.
 * Each log method frames its arguments through buildMessage and writes nothing when that gives an
 * empty string, which happens when no arguments are passed.
 */
package adsdk.core;

import android.text.TextUtils;
import android.util.Log;

public class AdLog {

    /**
     * Global switch, off by default; callers must set it to true before any message is written.
     */
    public static boolean enabled = false;

    public static void logWithTag(String tag, Object... args) {
        if (enabled) {
            String msg = buildMessage(args);
            if (!TextUtils.isEmpty(msg))
                Log.d(tag, msg);
        }
    }

    public static void logDebug(Object... args) {
        if (enabled) {
            String msg = buildMessage(args);
            if (!TextUtils.isEmpty(msg))
                Log.d("adsdk", msg);
        }
    }

    public static void logError(Object... args) {
        if (enabled) {
            String msg = buildMessage(args);
            if (!TextUtils.isEmpty(msg))
                Log.e("adsdk", msg);
        }
    }

    /**
     * Puts each argument on its own line between two arrow rules, so ("a", 1) gives two blank
     * lines, the rule, "a", "1", then the rule again; null or empty input gives "".
     */
    public static String buildMessage(Object[] args) {
        if (args != null && args.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n \n");
            sb.append(">>>>>>>>>>>>>>>>>>>>>>\n");
            for (int i = 0; i < args.length; i++) {
                sb.append(args[i]);
                sb.append("\n");
            }
            sb.append(">>>>>>>>>>>>>>>>>>>>>>\n");
            return sb.toString();
        }
        return "";
    }

    public static void logFailure(Object... args) {
        if (enabled) {
            String msg = buildMessage(args);
            if (!TextUtils.isEmpty(msg))
                Log.e("adsdk", msg);
        }
    }
}
