/*
 * Wraps the system WifiManager and ConnectivityManager for the app's Wi-Fi screens. It reports
 * whether Wi-Fi is on or connected, reads the current connection and the last scan results, starts
 * a scan and asks for a reconnect. Both services are looked up from the application context stored
 * at construction, so keeping this object does not hold an activity. createStateCallback supplies
 * a log-only WiFiStateListener.
 */
package support.common.core.util.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

/**
 * Thin layer over the system WifiManager: state, connection info, scans and reconnecting.
 */
public class BaseWiFiManager {
    public Context mContext;
    public WifiManager mWifiManager;

    public BaseWiFiManager(Context context) {
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and that case reads as not
        // connected. Mobile data being active also gives false here.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public WifiInfo getConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        // These are the results of the last completed scan; startScan only requests a new one,
        // whose results arrive later.
        return mWifiManager.getScanResults();
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    /**
     * Reconnects to the current (or last) configured network.
     */
    public void connectWifi() {
        // reconnect picks no network itself; it asks the system to reconnect to the network it is
        // already set up for.
        mWifiManager.reconnect();
    }

    /**
     * A state listener that only logs, for when no screen listens.
     */
    public WiFiStateListener createStateCallback() {
        return new WiFiStateListener() {
            @Override
            public void onStateChanged(String state) {
                Log.i("WiFiManager", "onStateChanged: " + state);
            }

            @Override
            public void onConnectSuccess(String ssid) {
                Log.i("WiFiManager", "onConnectSuccess: " + ssid);
            }

            @Override
            public void onConnectFailure(String ssid) {
                Log.i("WiFiManager", "onConnectFailure: " + ssid);
            }
        };
    }
}
