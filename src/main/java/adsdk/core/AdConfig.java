package adsdk.core;

/**
 * Ad server addresses and the request cookie and user agent. The server's base address is the
 * system property "adsdk.server", by default the local ad-server stand-in.
 */
public class AdConfig {

    /**
     * Read once when the class loads, so setting the property later changes neither this nor the
     * URLs built from it below.
     */
    public static final String BASE_URL = System.getProperty("adsdk.server", "http://127.0.0.1:18765");
    public static final String AD_REQUEST_URL = BASE_URL + "/ad/request";
    public static final String EVENT_REPORT_URL = BASE_URL + "/ad/event";
    public static final String GAME_STATUS_URL = BASE_URL + "/game/status";
    public static final String GAME_DATA_GET_URL = BASE_URL + "/game/data/get";
    public static final String GAME_DATA_SAVE_URL = BASE_URL + "/game/data/save";
    public static String COOKIE = "";

    /**
     * Null until setUserAgent is called, and then HttpRequest sets no User-Agent header of its
     * own.
     */
    public static String userAgent;

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }
}
