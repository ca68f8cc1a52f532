/*
 * Handles the result of a permission dialog for a fragment: on grant it passes the fragment to a
 * static helper on the fragment's class, and on refusal it shows a toast pointing the user to the
 * system settings.
 */
package app.speedtest.callback;

import com.vr9.cv62.tvl.fragment.GeneralFragment;

import app.common.AppUtils;
import app.common.PolicyDialog;

/**
 * 存储权限回调
 */
public class StoragePermissionCallback implements PolicyDialog.ResultCallback {

    public final GeneralFragment fragment;

    public StoragePermissionCallback(GeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            GeneralFragment.showStoragePermissionMessageFor(fragment);
        } else {
            /*无权限提示*/
            AppUtils.showToast(fragment.requireContext(),
                    "请到设置-应用-权限管理中开启存储权限");
        }
    }

}
