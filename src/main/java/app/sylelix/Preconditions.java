package app.sylelix;

/**
 * Argument checks that throw IllegalArgumentException with the given message. checkNotNull formats
 * its message from the extra arguments only when the object is null.
 */
public class Preconditions {

    public static void checkNotEmpty(String str, String message) {
        if (!StringUtils.isNotBlank(str)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object obj, String format, Object... args) {
        if (obj == null) {
            throw new IllegalArgumentException(StringUtils.format(format, args));
        }
    }
}
