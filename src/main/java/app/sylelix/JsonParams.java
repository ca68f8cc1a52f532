package app.sylelix;

import java.util.LinkedHashMap;

/**
 * Insertion-ordered map of request parameters built from alternating key and value arguments.
 * toString renders it as JSON through the shared Gson.
 */
public class JsonParams extends LinkedHashMap<String, Object> {

    public static JsonParams fillPairs(JsonParams params, Object... pairs) {
        // For example, of("a", 1, "b", 2) gives {"a":1,"b":2}. An odd argument count fails here,
        // and an Integer key throws in the loop below.
        Preconditions.checkArgument(pairs.length % 2 == 0, "参数个数必须为偶数");
        if (pairs.length > 0) {
            for (int i = 0; i < pairs.length; i = i + 2) {
                Object key = pairs[i];
                if (!(key.getClass().isPrimitive()) && !(key instanceof CharSequence)) {
                    throw new RuntimeException(StringUtils.format("key不能为{}类型", key.getClass().getName()));
                }
                params.put(pairs[i].toString(), pairs[i + 1]);
            }
        }
        return params;
    }

    public String toJsonString() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    public static JsonParams of(Object... pairs) {
        Preconditions.checkArgument(pairs.length % 2 == 0, "参数个数必须为偶数");
        JsonParams params = new JsonParams();
        return fillPairs(params, pairs);
    }
}
