/*
 * Wraps a base Wi-Fi helper as one shared instance and turns system Wi-Fi broadcasts into calls on
 * app listeners. The nested receiver maps Wi-Fi on/off, scan-result and supplicant-state intents
 * to Messages with codes 0, 1, 3, 4, 5 and 6 and sends them to one static handler. The handler
 * reads the static listener fields when each message is delivered and calls the matching listener,
 * skipping any that are null. Listeners are static, so setting one replaces the previous one for
 * every instance, and clearing it drops messages still queued. handleScanResults feeds scan
 * results into the same path the receiver uses.
 */
package com.vr9.cv62.tvl.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import support.common.core.util.wifi.BaseWiFiManager;
import support.common.core.util.wifi.WiFiStateListener;
import support.common.core.util.wifi.WiFiSwitchListener;
import support.common.core.util.wifi.WiFiScanListener;

import java.util.List;

public class WiFiManager extends BaseWiFiManager {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance never sees a
     * partly constructed object.
     */
    public static volatile WiFiManager instance;
    /**
     * The receiver and handleScanResults both use this one handler. It is built during class
     * initialization with the no-argument Handler constructor, so messages run on the looper of
     * the thread that first initializes this class.
     */
    public static WiFiHandler handler = new WiFiHandler();
    /**
     * Only one listener of each kind exists across the process; the setters overwrite these fields
     * and the clear methods null them.
     */
    public static WiFiSwitchListener switchCallback;
    public static WiFiScanListener scanCallback;
    public static WiFiStateListener stateCallback;

    //构造函数
    public WiFiManager(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy init on a volatile field. The first caller's context is kept
     * for the lifetime of the process; later contexts are ignored.
     */
    public static WiFiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WiFiManager.class) {
                if (instance == null) {
                    instance = new WiFiManager(context);
                }
            }
        }
        return instance;
    }

    public static WiFiHandler getHandler() {
        return handler;
    }

    public static WiFiSwitchListener getSwitchCallback() {
        return switchCallback;
    }

    public static WiFiScanListener getScanCallback() {
        return scanCallback;
    }

    public static WiFiStateListener getStateCallback() {
        return stateCallback;
    }

    /**
     * Asks the system only when Wi-Fi is off, and does nothing if the base class left mWifiManager
     * null. The outcome is not returned here: a later WIFI_STATE_ENABLED broadcast sends code 0 to
     * the switch listener.
     */
    public void enableWifi() {
        if (!isWifiEnabled()) {
            if (mWifiManager != null) {
                mWifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * The handler checks for null at delivery time, so after this call any state messages already
     * queued are silently dropped.
     */
    public void clearStateCallback() {
        stateCallback = null;
    }

    public void clearSwitchCallback() {
        switchCallback = null;
    }

    public void clearScanCallback() {
        scanCallback = null;
    }

    /**
     * Hands already known scan results to the scan listener, as a finished scan would.
     */
    public void handleScanResults(List<ScanResult> scanResults) {
        // Uses code 3, the same code as a real scan broadcast, so the scan listener cannot tell
        // injected results from scanned ones.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = scanResults;
        getHandler().sendMessage(message);
    }

    public void setSwitchCallback(WiFiSwitchListener switchCallback) {
        WiFiManager.switchCallback = switchCallback;
    }

    public void setScanCallback(WiFiScanListener scanCallback) {
        WiFiManager.scanCallback = scanCallback;
    }

    public void setStateCallback(WiFiStateListener stateCallback) {
        WiFiManager.stateCallback = stateCallback;
    }

    /**
     * Routes messages to listeners by code. 0 and 1 mean Wi-Fi on and off, 3 means a scan-result
     * list, 4 means a supplicant state name, 5 means a connected SSID, and 6 means a failed or
     * dropped SSID.
     */
    public static class WiFiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (getSwitchCallback() != null) {
                        getSwitchCallback().onWifiEnabledChanged(true);
                    }
                    break;
                case 1:
                    if (getSwitchCallback() != null) {
                        getSwitchCallback().onWifiEnabledChanged(false);
                    }
                    break;
                case 3:
                    if (getScanCallback() != null) {
                        // The cast relies on every sender of code 3 putting a List<ScanResult> in
                        // obj.
                        List<ScanResult> list = (List<ScanResult>) msg.obj;
                        getScanCallback().onScanResults(list);
                    }
                    break;
                case 4:
                    if (getStateCallback() != null) {
                        String state = (String) msg.obj;
                        getStateCallback().onStateChanged(state);
                    }
                    break;
                case 5:
                    if (getStateCallback() != null) {
                        String ssid = (String) msg.obj;
                        getStateCallback().onConnectSuccess(ssid);
                    }
                    break;
                case 6:
                    if (getStateCallback() != null) {
                        String ssid = (String) msg.obj;
                        getStateCallback().onConnectFailure(ssid);
                    }
                    break;
            }
        }

    }

    public static class WiFiNetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system Wi-Fi service is looked up through the application context on each
            // broadcast rather than kept from the outer singleton.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String action = intent.getAction();

            switch (action) {
                //监听wifi的打开与关闭，与wifi的连接无关
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // If the extra is missing the default WIFI_STATE_UNKNOWN is used, which only
                    // reaches the logging branch.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    switch (wifiState) {
                        //正在关闭WIFI...
                        case WifiManager.WIFI_STATE_DISABLING:
                            Log.i("WiFiManager", "onReceive: 正在关闭 WIFI...");
                            break;
                        //WIFI已关闭
                        case WifiManager.WIFI_STATE_DISABLED:
                            Log.i("WiFiManager", "onReceive: WIFI 已关闭");
                            // Only the final states DISABLED and ENABLED notify the switch
                            // listener; the DISABLING and ENABLING states are only logged.
                            getHandler().sendEmptyMessage(1);
                            break;
                        //正在打开WIFI...
                        case WifiManager.WIFI_STATE_ENABLING:
                            Log.i("WiFiManager", "onReceive: 正在打开 WIFI...");
                            break;
                        //WIFI已打开
                        case WifiManager.WIFI_STATE_ENABLED:
                            Log.i("WiFiManager", "onReceive: WIFI 已打开");
                            getHandler().sendEmptyMessage(0);
                            break;
                        //WIFI状态未知
                        case WifiManager.WIFI_STATE_UNKNOWN:
                        default:
                            Log.i("WiFiManager", "onReceive: WIFI 状态未知!");
                            break;
                    }
                    break;
                //监听wifi列表变化
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    // EXTRA_RESULTS_UPDATED exists only from API 23. Either way, the flag is only
                    // logged, and getScanResults is forwarded even when the scan did not update.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean updated = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                        Log.i("WiFiManager", "onReceive: WIFI扫描  " + (updated ? "完成" : "未完成"));
                    } else {
                        Log.i("WiFiManager", "onReceive: WIFI扫描完成");
                    }
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = wifiManager.getScanResults();
                    getHandler().sendMessage(message);
                    break;
                //监听WiFi连接状态
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    // Connection events from this action are only logged. Listener notification
                    // for connect success and failure comes from the supplicant-state branch
                    // below.
                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    if (null != wifiInfo) {
                        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                            Log.i("WiFiManager", "onReceive: 网络连接成功 ssid = " + wifiInfo.getSSID());
                        }
                    }
                    break;
                //监听supplicant的连接状态
                case WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION:
                    boolean isConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                    Log.i("WiFiManager", "onReceive: SUPPLICANT_CONNECTION_CHANGE_ACTION  isConnected = " + isConnected);
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    // Every supplicant change first sends code 4 with the enum name. Because it is
                    // queued before the code 5 or 6 message on the same handler, onStateChanged
                    // reaches the listener before onConnectSuccess or onConnectFailure.
                    Message stateMessage = Message.obtain();
                    stateMessage.what = 4;
                    stateMessage.obj = supplicantState.toString();
                    getHandler().sendMessage(stateMessage);
                    switch (supplicantState) {
                        case ASSOCIATED: //已经关联
                            Log.i("WiFiManager", "onReceive: ASSOCIATED: // 已经关联");
                            break;
                        case ASSOCIATING: //正在关联
                            Log.i("WiFiManager", "onReceive: ASSOCIATING: // 正在关联");
                            break;
                        case AUTHENTICATING: //正在验证
                            Log.i("WiFiManager", "onReceive: AUTHENTICATING: // 正在验证");
                            break;
                        case COMPLETED: //完成
                            Log.i("WiFiManager", "onReceive: WIFI_CONNECT_SUCCESS: // 完成");
                            // The SSID is read from the current connection info, not from the
                            // intent. WifiInfo.getSSID may return the name in double quotes.
                            wifiInfo = wifiManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                Message successMessage = Message.obtain();
                                successMessage.what = 5;
                                successMessage.obj = wifiInfo.getSSID();
                                getHandler().sendMessage(successMessage);
                            }
                            break;
                        // DISCONNECTED and INACTIVE share this branch, so an ordinary disconnect
                        // is also reported through onConnectFailure with the SSID from the current
                        // connection info.
                        case DISCONNECTED: //已经断开
                        case INACTIVE: //不活跃的
                            wifiInfo = wifiManager.getConnectionInfo();
                            Log.i("WiFiManager", "onReceive: INACTIVE 不活跃的  connectFailureInfo = " + wifiInfo);
                            if (wifiInfo != null) {
                                Message failMessage = Message.obtain();
                                failMessage.what = 6;
                                failMessage.obj = wifiInfo.getSSID();
                                getHandler().sendMessage(failMessage);
                            }
                            break;
                        case DORMANT: //间歇
                            Log.i("WiFiManager", "onReceive: DORMANT:");
                            break;
                        case FOUR_WAY_HANDSHAKE: //四次握手.
                            Log.i("WiFiManager", "onReceive: FOUR_WAY_HANDSHAKE:");
                            break;
                        case GROUP_HANDSHAKE: //组握手
                            Log.i("WiFiManager", "onReceive: GROUP_HANDSHAKE:");
                            break;
                        case INTERFACE_DISABLED: //接口禁用
                            Log.i("WiFiManager", "onReceive: INTERFACE_DISABLED 接口禁用");
                            break;
                        case INVALID: //无效的
                            Log.i("WiFiManager", "onReceive: INVALID: // 无效的");
                            break;
                        case SCANNING: //正在扫描
                            Log.i("WiFiManager", "onReceive: SCANNING 正在扫描");
                            break;
                        case UNINITIALIZED: //未初始化
                            Log.i("WiFiManager", "onReceive: UNINITIALIZED: // 未初始化");
                            break;
                    }
                    break;
            }
        }
    }

}
