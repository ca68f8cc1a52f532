/*
 * Acts on a permission result for the WIFI speed-test fragment. With permission granted and WIFI
 * on, it connects and starts testing. With WIFI off, Android 10 and later get a dialog whose agree
 * button enables WIFI, while older versions get a toast asking the user to turn it on. Without
 * permission it shows a settings hint.
 */
package app.speedtest.callback;

import android.os.Build;

import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.WIFITestSpeedFragment;

import app.common.AppUtils;
import app.common.PermissionDialog;
import app.common.PolicyDialog;
import app.common.PermissionResultCallback;

/**
 * WIFI权限回调
 */
public class WifiPermissionCallback implements PolicyDialog.ResultCallback{

    public final WIFITestSpeedFragment fragment;

    public WifiPermissionCallback(WIFITestSpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            // wifiManager is read from the fragment, so the fragment must have set it before this
            // callback runs.
            if (fragment.wifiManager.isWifiEnabled()) {
                fragment.wifiManager.connectWifi();
                fragment.startTesting();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Agreeing only enables WIFI; this callback does not start the test
                    // afterwards, and refusing does nothing.
                    PermissionDialog.showPermissionDialog((BaseActivity) fragment.requireActivity(), 1,
                            new PermissionResultCallback() {
                                @Override
                                public void onAgree() {
                                    fragment.wifiManager.enableWifi();
                                }
                                @Override
                                public void onRefuse() {
                                }
                            });
                } else {
                    ToastUtils.showShort("未开启WIFI，请手动打开WIFI！");
                }

            }
        } else {
            /*无权限提示*/
            AppUtils.showToast(fragment.requireContext(),
                    "请到设置-应用-权限管理中开启位置权限");
        }
    }

}
