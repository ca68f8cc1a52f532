package support.common.core.util.wifi;

/**
 * Wi-Fi switched on (true) or off (false).
 */
public interface WiFiSwitchListener {
    /**
     * Called on each switch, with the new state.
     */
    void onWifiEnabledChanged(boolean enabled);
}
