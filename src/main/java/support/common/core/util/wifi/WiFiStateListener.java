package support.common.core.util.wifi;

/**
 * Supplicant state names as they change, and the SSID when a connection succeeds or fails.
 */
public interface WiFiStateListener {
    void onStateChanged(String state);

    /**
     * Success and failure each carry the SSID that was tried.
     */
    void onConnectSuccess(String ssid);

    void onConnectFailure(String ssid);
}
