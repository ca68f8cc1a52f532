/*
 * Sets up the settings screen. When its view is created, it fills in the app name and a version
 * line and shows or hides the update marker. On each resume it shows viewTag while the stored
 * privacy-policy value differs from the configured one. Taps on the bound rows reach
 * onViewClicked, which branches on the view id. Opening the privacy row stores the configured
 * value, so the next onResume hides viewTag.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.ContactUsActivity;
import com.vr9.cv62.tvl.PrecautionsActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.speedtest.DependencyList;
import app.common.AppUtils;
import app.util.AppInfo;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    /**
     * Public view fields are assigned by SettingFragment_ViewBinding and set back to null by its
     * unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.tv_about_version)
    public TextView tv_about_version;

    @BindView(R.id.tv_about_title_en)
    public TextView tv_about_title_en;

    @BindView(R.id.viewTag)
    public View viewTag;

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight( iv_screen);
        updateNewUpdateVisibility();
        tv_about_title_en.setText(AppInfo.getAppName());
        // For example, if getAppVersionName returns "1.0.3", the text reads "Version 1.0.3 / "
        // followed by the string BFYMethod.getRelyVersion derives from
        // DependencyList.dependencies.
        tv_about_version.setText("Version " + AppUtils.getAppVersionName(requireContext()) + " / " + BFYMethod.getRelyVersion(DependencyList.dependencies));

    }

    @Override
    public void onResume() {
        // The check runs on every resume, not just on creation, so coming back from the privacy
        // page picks up the value stored by the rl_test_google branch. If neither key is set, both
        // default to "" and match, so viewTag stays hidden.
        super.onResume();
        // 当前隐私政策未查看过时显示提示
        String privacyPolicy = PreferenceUtil.getString("PrivacyPolicy", "");
        String otherParamsForKey = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        viewTag.setVisibility(otherParamsForKey.equals(privacyPolicy) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_about_back, R.id.rl_setting_score, R.id.rl_setting_invited, R.id.rl_about_update, R.id.rl_test_google,
            R.id.rl_about_notice})
    public void onViewClicked(View view) {
        // Rapid repeat taps return here before any branch runs, so no screen or URL opens twice.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_about_update:
                // The callback decides the outcome. ShowUpdateTypeNone only shows the
                // latest-version toast, and any other result hands off to updateApk.
                BFYMethod.getUpdateType(false, true, showUpdateType -> {
                    if (showUpdateType == ShowUpdateType.ShowUpdateTypeNone) {
                        ToastUtils.showShort(getResources().getString(R.string.lastest_version));
                    } else {
                        BFYMethod.updateApk(requireContext());
                    }
                });
                break;
            case R.id.rl_setting_score:
                startActivity(new Intent(requireContext(), ContactUsActivity.class));
                break;
            case R.id.rl_about_notice:
                startActivity(new Intent(requireContext(), PrecautionsActivity.class));
                break;
            case R.id.rl_test_google:
                // The configured value is saved before the page opens. This makes the comparison
                // in onResume equal afterwards and hides viewTag.
                String policyUrl = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
                PreferenceUtil.put("PrivacyPolicy", policyUrl);
                BFYMethod.openUrl((BaseActivity) requireContext(), UrlType.UrlTypePrivacy);
                break;

            case R.id.rl_setting_invited:
                BFYMethod.openUrl((BaseActivity) requireContext(), UrlType.UrlTypeUserAgreement);
                break;
        }
    }

    /**
     * The marker shows only when App.updateAvailable is set; INVISIBLE keeps its layout space, unlike
     * GONE.
     */
    public final void updateNewUpdateVisibility() {
        // The static flag is read only when this method is called, so the marker does not follow
        // later changes to App.updateAvailable until something calls it again.
        if (App.updateAvailable) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }

}
