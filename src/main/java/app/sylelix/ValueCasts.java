/*
 * Converts loosely typed values to Integer, Long or String. The OrThrow variants rethrow any
 * conversion failure as IllegalArgumentException whose message is the key followed by the value,
 * so the bad field can be reported.
 */
package app.sylelix;

import java.util.Iterator;
import java.util.Map;

public class ValueCasts {

    public static int toIntOrThrow(Object o, String key) throws IllegalArgumentException {
        try {
            // toInt returns null for null or "null"-like input; unboxing that to int throws
            // NullPointerException, which the catch also turns into IllegalArgumentException.
            return toInt(o);
        } catch (Exception e) {
            throw new IllegalArgumentException(key + "：" + o);
        }
    }

    public static Long toLongOrThrow(Object o, String key) throws IllegalArgumentException {
        try {
            return toLong(o);
        } catch (Exception e) {
            throw new IllegalArgumentException(key + "：" + o);
        }
    }

    public static String toStr(Object o) {
        if (o == null) return null;
        return o.toString();
    }

    public static Integer toInt(Object o) throws IllegalArgumentException {
        if (o == null) return null;
        if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Number) {
            // Non-integer numbers are narrowed with intValue, e.g. 3.9 gives 3 and a Long beyond
            // the int range wraps.
            return ((Number) o).intValue();
        } else if (o instanceof String) {
            String val = (String) o;
            // Empty, "null" and "NULL" strings give null instead of an exception.
            if (val.length() == 0 || "null".equals(val) || "NULL".equals(val)) {
                return null;
            }
            // Commas are removed unless the string starts with one, e.g. "1,234" gives 1234; other
            // malformed text makes parseInt throw NumberFormatException.
            val = val.indexOf(',') != 0 ? val.replaceAll(",", "") : val;
            return Integer.parseInt(val);
        } else if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue() ? 1 : 0;
        } else if (o instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) o;
            // A map with exactly these two keys yields its second value in iteration order,
            // converted recursively; any other map falls through to the exception.
            if (m.size() == 2 && m.containsKey("andIncrement") && m.containsKey("andDecrement")) {
                Iterator<Object> it = m.values().iterator();
                it.next();
                return toInt(it.next());
            }
        }
        throw new IllegalArgumentException("can not cast to int, value : " + o);
    }

    public static Long toLong(Object o) throws IllegalArgumentException {
        if (o == null) return null;
        if (o instanceof Long) {
            return (Long) o;
        } else if (o instanceof Number) {
            return ((Number) o).longValue();
        } else if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue() ? 1L : 0L;
        } else if (o instanceof String) {
            String val = (String) o;
            if (val.length() == 0 || "null".equals(val) || "NULL".equals(val)) {
                return null;
            }
            val = val.indexOf(',') != 0 ? val.replaceAll(",", "") : val;
            return Long.parseLong(val);
        }
        // Any other type is parsed from its toString text, with failures rethrown as
        // IllegalArgumentException carrying the parser's message.
        try {
            return Long.parseLong(o.toString());
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

}
