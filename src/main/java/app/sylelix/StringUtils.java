package app.sylelix;

/**
 * String checks and "{}" formatting used across the SDK.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Whitespace-only strings also count as blank, because trim drops leading and trailing
        // characters up to U+0020.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Fills "{}" placeholders in order through MessageFormatter; null args leave the pattern as is.
     */
    public static String format(String pattern, Object... args) {
        return MessageFormatter.format(pattern, args).getMessage();
    }
}
