package support.common.core.util.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Results of a Wi-Fi scan.
 */
public interface WiFiScanListener {
    /**
     * Called with the whole list from one finished scan.
     */
    void onScanResults(List<ScanResult> scanResults);
}
