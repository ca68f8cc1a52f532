/*
 * Wraps one shared Gson instance, created once through a nested holder class, for converting
 * objects to and from JSON across the SDK.
 */
package adsdk.core;

import com.google.gson.Gson;

/**
 * json 解析器封装
 *
 */
public class JsonUtil {
    public Gson gson = new Gson();

    public static class Holder {
        public static JsonUtil instance = new JsonUtil();

        public static JsonUtil getInstance() {
            return instance;
        }
    }

    public static JsonUtil getInstance() {
        return Holder.getInstance();
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
