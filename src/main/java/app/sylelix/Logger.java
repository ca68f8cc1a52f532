/*
 * Thin wrappers over android.util.Log that build the message with format from a template and
 * arguments, at debug, info or error level, optionally attaching an exception.
 */
package app.sylelix;

import android.util.Log;

import static app.sylelix.StringUtils.format;

public class Logger {

    public static void debug(String tag, String str, Object... args) {
        Log.d(tag, format(str, args));
    }

    public static void logException(String tag, Throwable e, String format, Object... args) {
        Log.e(tag, format(format, args), e);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

}
