package app.sylelix;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Lenient conversions for loosely typed values such as JSON fields. Numbers and numeric strings
 * become longs, ints or strings, and unparsable input yields the given default.
 */
public class ParamParser {

    public static int parseInt(Object value, int defaultValue) {
        Integer result = parseInteger(value, defaultValue);
        if (result == null) {
            throw new NullPointerException();
        }
        return result;
    }

    public static Integer parseInteger(Object value, Integer defaultValue) {
        Long longValue = parseLong(value, defaultValue == null ? null : Long.valueOf(defaultValue));
        // Narrowing keeps only the low 32 bits. For example, 4294967297 becomes 1.
        return longValue != null ? Integer.valueOf(longValue.intValue()) : null;
    }

    public static Long parseLong(Object value, Long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // A decimal string such as "3.5" fails Long.parseLong and falls back to the default, while
        // the Number 3.5 truncates to 3.
        if (value != null && value.toString().length() != 0) {
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static String urlEncode(Object value) {
        try {
            // URLEncoder writes spaces as +, so they are replaced with %20. A literal plus has
            // already been encoded as %2B. A null value encodes as an empty string.
            return URLEncoder.encode(parseString(value, ""), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String parseString(Object value, String defaultValue) {
        return value != null ? value.toString() : defaultValue;
    }
}
