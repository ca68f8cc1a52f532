/*
 * Expands "{}" placeholders in a message pattern with argument values, producing a LogMessage that
 * keeps the arguments and an optional throwable. The two-argument format pulls a trailing
 * Throwable off the argument list, then the three-argument format walks the pattern left to right,
 * handling backslash escapes and rendering each argument through appendValue. Arrays print element
 * by element, and nested object arrays are checked against a per-argument map so self-containing
 * arrays do not recurse forever.
 */
package app.sylelix;

import java.util.HashMap;
import java.util.Map;

public class MessageFormatter {

    static final char DELIM_START = '{';
    static final String DELIM_STR = "{}";
    private static final char ESCAPE_CHAR = '\\';


    /**
     * Return the throwable, if any, contained in the argument array. The
     * <code>Throwable</code> is expected to be the last element of the array. It
     * is possible that the user accidentally supplies a Throwable which is
     * not supposed to be logged, in which case he/she will have to supply an
     * extra <code>null</code> argument.
     *
     * @param argArray the array to parse
     * @return the throwable, if any, contained in the array
     */
    final public static Throwable extractThrowable(Object[] argArray) {
        // A Throwable is recognised only in the last position; one anywhere else is formatted like
        // any other argument.
        if (argArray == null || argArray.length == 0) {
            return null;
        }

        final Object lastEntry = argArray[argArray.length - 1];
        if (lastEntry instanceof Throwable) {
            return (Throwable) lastEntry;
        }

        return null;
    }

    /**
     * Copies all but the last element, e.g. ["a", ex] becomes ["a"]; format calls it only after
     * finding a trailing Throwable, so the array is non-empty there.
     */
    static public Object[] withoutLast(Object[] argArray) {
        if (argArray == null || argArray.length == 0) {
            throw new IllegalStateException("non-sensical empty or null argument array");
        }
        final int trimmedLen = argArray.length - 1;
        Object[] trimmed = new Object[trimmedLen];
        System.arraycopy(argArray, 0, trimmed, 0, trimmedLen);
        return trimmed;
    }

    public static final LogMessage format(String messagePattern, Object[] argArray) {
        // For format("failed {}", ["x", ex]) the text is "failed x" with ex as the throwable; if
        // ex were the only argument, the "{}" would stay in the text unfilled.
        Throwable throwableCandidate = extractThrowable(argArray);
        if (throwableCandidate != null) {
            Object[] trimmedCopy = withoutLast(argArray);
            return format(messagePattern, trimmedCopy, throwableCandidate);
        } else {
            return format(messagePattern, argArray, null);
        }
    }

    public static final boolean isEscaped(String pattern, int i) {
        if (i == 0)
            return false;
        // Only the single character just before the delimiter is checked, so a placeholder at
        // position 0 is never escaped.
        return pattern.charAt(i - 1) == ESCAPE_CHAR;
    }

    public static final boolean isDoubleEscaped(String pattern, int delimPos) {
        // Called only after isEscaped is true: a second backslash before that one means the
        // backslash itself is escaped.
        return delimPos >= 2 && pattern.charAt(delimPos - 2) == ESCAPE_CHAR;
    }

    /**
     * Null becomes the text "null", non-arrays use toString, and arrays go to the overload for
     * their element type; any non-primitive array goes to the Object[] version that tracks seen
     * arrays.
     */
    public static void appendValue(StringBuilder sbuf, Object o, Map<Object[], Object> seenMap) {

        if (o == null) {
            sbuf.append("null");
            return;
        }
        if (!o.getClass().isArray()) {
            appendObject(sbuf, o);
        } else {
            if (o instanceof boolean[]) {
                appendArray(sbuf, (boolean[]) o);
            } else if (o instanceof byte[]) {
                appendArray(sbuf, (byte[]) o);
            } else if (o instanceof char[]) {
                appendArray(sbuf, (char[]) o);
            } else if (o instanceof short[]) {
                appendArray(sbuf, (short[]) o);
            } else if (o instanceof int[]) {
                appendArray(sbuf, (int[]) o);
            } else if (o instanceof long[]) {
                appendArray(sbuf, (long[]) o);
            } else if (o instanceof float[]) {
                appendArray(sbuf, (float[]) o);
            } else if (o instanceof double[]) {
                appendArray(sbuf, (double[]) o);
            } else {
                appendArray(sbuf, (Object[]) o, seenMap);
            }
        }
    }

    public static void appendObject(StringBuilder sbuf, Object o) {
        sbuf.append(o.toString());
    }

    /**
     * seenMap holds the arrays on the current nesting path; arrays compare by identity, so an
     * array containing itself prints as "[...]" at the repeat, e.g. a = {1, a} gives "[1, [...]]".
     */
    public static void appendArray(StringBuilder sbuf, Object[] a, Map<Object[], Object> seenMap) {
        sbuf.append('[');
        if (!seenMap.containsKey(a)) {
            seenMap.put(a, null);
            final int len = a.length;
            for (int i = 0; i < len; i++) {
                appendValue(sbuf, a[i], seenMap);
                if (i != len - 1)
                    sbuf.append(", ");
            }
            // allow repeats in siblings
            seenMap.remove(a);
        } else {
            sbuf.append("...");
        }
        sbuf.append(']');
    }

    /**
     * Primitive arrays cannot contain other arrays, so these overloads need no cycle tracking.
     */
    public static void appendArray(StringBuilder sbuf, boolean[] a) {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sbuf.append(a[i]);
            if (i != len - 1)
                sbuf.append(", ");
        }
        sbuf.append(']');
    }

    public static void appendArray(StringBuilder sbuf, byte[] a) {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sbuf.append(a[i]);
            if (i != len - 1)
                sbuf.append(", ");
        }
        sbuf.append(']');
    }

    public static void appendArray(StringBuilder sbuf, char[] a) {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sbuf.append(a[i]);
            if (i != len - 1)
                sbuf.append(", ");
        }
        sbuf.append(']');
    }

    public static void appendArray(StringBuilder sbuf, short[] a) {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sbuf.append(a[i]);
            if (i != len - 1)
                sbuf.append(", ");
        }
        sbuf.append(']');
    }

    public static void appendArray(StringBuilder sbuf, int[] a) {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sbuf.append(a[i]);
            if (i != len - 1)
                sbuf.append(", ");
        }
        sbuf.append(']');
    }

    public static void appendArray(StringBuilder sbuf, long[] a) {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sbuf.append(a[i]);
            if (i != len - 1)
                sbuf.append(", ");
        }
        sbuf.append(']');
    }

    public static void appendArray(StringBuilder sbuf, float[] a) {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sbuf.append(a[i]);
            if (i != len - 1)
                sbuf.append(", ");
        }
        sbuf.append(']');
    }

    public static void appendArray(StringBuilder sbuf, double[] a) {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sbuf.append(a[i]);
            if (i != len - 1)
                sbuf.append(", ");
        }
        sbuf.append(']');
    }

    final public static LogMessage format(final String messagePattern, Object[] argArray, Throwable throwable) {
        // A null pattern yields a LogMessage with null text; a null argument array leaves the
        // pattern unchanged, with no escape processing.
        if (messagePattern == null) {
            return new LogMessage(null, argArray, throwable);
        }
        if (argArray == null) {
            return new LogMessage(messagePattern);
        }
        int j;
        // i marks the first pattern character not yet copied and j the next argument; the 50 extra
        // characters only size the initial buffer.
        StringBuilder sbuf = new StringBuilder(messagePattern.length() + 50);

        int i = 0;
        for (j = 0; j < argArray.length; j++) {

            int index = messagePattern.indexOf(DELIM_STR, i);

            // Placeholders ran out before arguments: extra arguments are ignored, and a pattern
            // with no "{}" at all is returned as is.
            if (index == -1) {
                // no more variables
                if (i == 0) { // this is a simple string
                    return new LogMessage(messagePattern, argArray, throwable);
                } else { // add the tail string which contains no variables and return
                    // the result.
                    sbuf.append(messagePattern, i, messagePattern.length());
                    return new LogMessage(sbuf.toString(), argArray, throwable);
                }
            } else {
                if (isEscaped(messagePattern, index)) {
                    if (isDoubleEscaped(messagePattern, index)) {
                        // escaped backslash: drop one backslash and substitute the argument
                        sbuf.append(messagePattern, i, index - 1);
                        // E.g. the characters a\\{} with argument X give a\X.
                        appendValue(sbuf, argArray[j], new HashMap());
                        i = index + 2;
                    } else {
                        // escaped delimiter: emit a literal '{' and retry this argument
                        j--;
                        sbuf.append(messagePattern, i, index - 1);
                        sbuf.append(DELIM_START);
                        // Moving past only the '{' leaves the '}' to be copied as plain text, and
                        // with j-- the same argument fills the next placeholder, e.g. \{} {} with
                        // argument 5 gives {} 5.
                        i = index + 1;
                    }
                } else {
                    // normal case
                    sbuf.append(messagePattern, i, index);
                    // Each argument gets a fresh map, so arrays seen in one argument do not affect
                    // the next.
                    appendValue(sbuf, argArray[j], new HashMap());
                    i = index + 2;
                }
            }
        }
        // append the characters following the last {} pair.
        sbuf.append(messagePattern, i, messagePattern.length());
        // Reached when arguments run out first; any remaining "{}" stay literal, e.g. "{} and {}"
        // with the single argument 1 gives "1 and {}".
        return new LogMessage(sbuf.toString(), argArray, throwable);
    }

}
