/*
 * Converts an AdConfig to and from a JSON map of two strings: the listener class name and the
 * memory-data flag. Deserializing loads the class by name and rebuilds the config through the
 * builder, so the listener instance itself is never stored.
 */
package app.sylelix;

import android.util.Log;

import androidx.annotation.NonNull;

import app.sdk.api.AdConfig;
import app.sdk.api.AdListener;

import java.util.HashMap;
import java.util.Map;

public class AdConfigSerializer {

    public static String serialize(@NonNull AdConfig config) {
        Map<String, String> map = new HashMap<>();
        // Throws if no listener class is set, since getName is called on it.
        map.put("gameListenerClass", config.getListenerClass().getName());
        map.put("useMemoryGameData", String.valueOf(config.isUseMemoryData()));
        return JsonUtils.toJson(map);
    }

    @NonNull
    public static AdConfig deserialize(String json) {
        // Keys read here must match those written by serialize.
        Map<String, String> map = JsonUtils.fromJson(json, Map.class);
        String gameClassName = map.get("gameListenerClass");
        // A missing value, or any text other than true ignoring case, parses as false.
        boolean useMemoryGameData = Boolean.parseBoolean(map.get("useMemoryGameData"));
        // JSON without the class entry yields null rather than a config.
        if (gameClassName == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends AdListener> listenerClass = (Class<? extends AdListener>) Class.forName(gameClassName);
            return new AdConfig.AdConfigBuilder()
                .setListenerClass(listenerClass)
                .setUseMemoryData(useMemoryGameData)
                .build();
        } catch (Exception e) {
            // A failed class lookup is logged with its message and rethrown as a RuntimeException.
            Log.e("H5GameConfigSerializer", e.getMessage());
            throw new RuntimeException("初始化错误");
        }
    }
}
