// Stand-in for the maker's SDK configuration (com.bafenyi.zh.bafenyilib.config.BFYConfig): keeps the
// app and its version code, and serves the remote parameters from the local file bfy_params.properties.
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class BFYConfig {
    public static Application app;
    public static String appVersionCode = "0";
    /** The parameters the maker's server would hand out, read once from bfy_params.properties. */
    public static Properties params;

    public static void setApp(Application application) {
        app = application;
    }

    public static void init(String key, String channel, String id, String appSecret, String appChannelName,
                            String versionCode, String appTag, Application application) {
        appVersionCode = versionCode;
        app = application;
    }

    public static synchronized String getParam(String key, String defaultValue) {
        if (params == null) {
            params = new Properties();
            try (Reader reader = new InputStreamReader(BFYConfig.class.getResourceAsStream("bfy_params.properties"), StandardCharsets.UTF_8)) {
                params.load(reader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params.getProperty(key, defaultValue);
    }

    public static boolean getTenseCity() {
        return Boolean.parseBoolean(getParam("tenseCity", "false"));
    }

    /** Free-form parameters live under the prefix "other." in the settings file. */
    public static String getOtherParamsForKey(String key, String defaultValue) {
        return getParam("other." + key, defaultValue);
    }

    public static String getUpdateVersion() {
        return getParam("updateVersion", appVersionCode);
    }

    public static String getAppVersionCode() {
        return appVersionCode;
    }

    public static String getAdServer() {
        return getParam("adServer", "");
    }
}
