// Stand-in for the campaign SDK entry (com.bx.xmsdk.XMSdk): keeps the app key, logs material
// exposures and clicks, and reads the stand-in's local settings file xmsdk_materials.properties.
package com.bx.xmsdk;

import android.app.Application;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class XMSdk {
    public static String appKey;
    public static Properties settings;

    public static void init(Application application, String key, String secret) {
        appKey = key;
    }

    public static void exposure(String userId, String placeId, String placeMaterialId, String materialId) {
        Log.d("XMSdk", "exposure " + userId + " " + placeId + " " + placeMaterialId + " " + materialId);
    }

    public static void click(String userId, String placeId, String placeMaterialId, String materialId) {
        Log.d("XMSdk", "click " + userId + " " + placeId + " " + placeMaterialId + " " + materialId);
    }

    /** The places' titles and materials, read once from xmsdk_materials.properties. */
    public static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            try (Reader reader = new InputStreamReader(XMSdk.class.getResourceAsStream("xmsdk_materials.properties"), StandardCharsets.UTF_8)) {
                settings.load(reader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settings;
    }
}
