/*
 * Runs the launch screen. It waits for both the update-params and city callbacks, then shows the
 * privacy dialog when the stored version name differs from the current one. After that it asks for
 * the storage and phone-state permissions and waits up to ten seconds for the app to report
 * adReady. Finally it records first-run and new-user flags, starts the ad SDK, and either shows a
 * splash ad or pauses one second before opening MainActivity. The initFinished, cityCallbackDone
 * and jumped fields are what keep each of these steps from running twice or in the wrong order.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.BFYMethodListener;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bx.xmsdk.bean.MaterialBean;
import com.bx.xmsdk.util.MaterialTm;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.XiaoManUiBean;
import com.vr9.cv62.tvl.view.splash.SplashDirtyView;

import app.common.AnalyticsHelper;
import app.common.ActionCallback;
import app.common.AdManager;
import app.common.AppUtils;
import app.common.PolicyDialog;
import app.common.SplashSkipCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class SplashActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    public ViewGroup container;
    @BindView(R.id.splashDirtyView)
    public SplashDirtyView splashDirtyView;

    /**
     * Set by goToMainActivity so that the skip callback, the timer expiry and the delayed post
     * together start MainActivity at most once, and by onDestroy so that none starts it later.
     */
    public boolean jumped;
    /**
     * Set only by the update-params callback; the city callback checks it to learn whether it
     * arrived second.
     */
    public boolean initFinished;
    /**
     * Set by the city callback only when it arrives before the update-params callback, so that
     * callback knows to continue.
     */
    public boolean cityCallbackDone;
    public final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Formats to the calendar day only, so the firstDay comparison in startAdFlow is per day, not
     * per moment.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Held so onTick and onDestroy can cancel it; it is null again once ad readiness was seen
     * during a tick.
     */
    public CountDownTimer adWaitTimer;
    /**
     * Cancelled and nulled as soon as a splash ad is requested, so onFinish cannot also navigate.
     */
    public CountDownTimer adSplashTimer;

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Disables the swipe-to-close gesture so the splash cannot be dismissed before the flow
        // decides where to go.
        getSwipeBackLayout().setEnableGesture(false);

        handleNotifyIntent();

        // Whichever of the two callbacks returns last continues to the agreement check.
        AppUtils.checkUpdateParams(new AppUtils.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                initFinished = true;
                if (cityCallbackDone) {
                    SplashActivity.this.runOnUiThread(() -> checkAgreement());
                }
            }
        });

        BFYMethod.getTenseCity("YOUR_APP_ID", "YOUR_APP_SECRET", "dahanghai", new BFYMethodListener.ITenseCityCallback() {
            @Override
            public void onShowResult(boolean isSuccess, boolean isOpen, String city, String msg) {
                if (initFinished) {
                    SplashActivity.this.runOnUiThread(() -> checkAgreement());
                } else {
                    cityCallbackDone = true;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns when the bound views are no longer set, so no flow step runs for a splash
        // without its views.
        if (container == null) return;
        switch (requestCode) {
            // Matches the request code used in requestPhonePermission. The flow continues
            // whether or not permission was granted, or the request was interrupted (empty
            // arrays), and only a grant is recorded.
            case 1315:
                int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    PreferenceUtil.put("PhoneState", true);
                }
                waitForAppInit();
                break;
        }
    }

    public final void checkAgreement(){
        if(splashDirtyView == null) return;
        splashDirtyView.refreshDirtyImage();
        AnalyticsHelper.onCountEvent(this, "intoApp");
        // An empty stored value means the dialog was never accepted, and a different value means
        // the app was updated since.
        String appVersion = PreferenceUtil.getString("app_version", "");
        if (TextUtils.isEmpty(appVersion) || !appVersion.equals(AppUtils.getAppVersionName(this))) {
            PolicyDialog.showPrivacyDialog(this, new ActionCallback() {
                @Override
                public void onAccept() {
                    // Checked before the put below, so onPrivacyAccepted runs only on the very
                    // first acceptance and not again after an update.
                    if (PreferenceUtil.getString("app_version", "").equals("")) {
                        App.getInstance().onPrivacyAccepted();
                    }
                    PreferenceUtil.put("app_version", AppUtils.getAppVersionName(SplashActivity.this));
                    // The permission step is only reached through acceptance; a returning user on
                    // the same version goes straight to waitForAppInit.
                    requestPhonePermission();
                }

                @Override
                public void onDeny() {
                    finish();
                }
            });
        }else {
            waitForAppInit();
        }
    }

    public final void requestPhonePermission() {
        // When every permission is already granted, no dialog is shown and PhoneState is recorded
        // directly.
        if (PolicyDialog.hasPermissions(this, permissions)) {
            PreferenceUtil.put("PhoneState", true);
            waitForAppInit();
        }else {
            // All three permissions are asked for together, but the result handler records only
            // whether phone state was granted.
            ActivityCompat.requestPermissions(this, permissions, 1315);
        }
    }

    public final void waitForAppInit() {
        if (App.getInstance().adReady) {
            startAdFlow();
        } else {
            // Polls every 500 ms for up to 10 s; if adReady turns true at 3.2 s, the 3.5 s tick
            // starts the flow and cancels the timer. If it never does, onFinish proceeds anyway.
            adWaitTimer = new CountDownTimer(10000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (App.getInstance().adReady) {
                        startAdFlow();
                        adWaitTimer.cancel();
                        adWaitTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    startAdFlow();
                }
            };
            adWaitTimer.start();
        }

    }

    public final void startAdFlow() {
        PreferenceUtil.put("is_load", false);
        PreferenceUtil.put("accelerating", false);
        // The asfasf31 key marks that the first run was already seen, so firstDay is stored only
        // once and the count event fires once.
        if (!PreferenceUtil.getBoolean("asfasf31", false)) {
            PreferenceUtil.put("asfasf31", true);
            PreferenceUtil.put("firstDay", dateFormat.format(new Date()));
            AnalyticsHelper.onCountEvent(this, "001-1.30600.0-new1");
        }
        // newUser stays true for every launch on the first calendar day and becomes false on any
        // later day.
        if (dateFormat.format(new Date()).equals(PreferenceUtil.getString("firstDay", ""))) {
            PreferenceUtil.put("newUser", true);
        } else {
            PreferenceUtil.put("newUser", false);
        }

        if (App.getInstance().materialReady) {
            loadMaterialData();
        }

        postEventBus(1, null);
        // Passes the city flag from BFYConfig as the strings "on" or "off".
        BFYAdMethod.IsShowDownloadTypePopup(BFYConfig.getTenseCity() ? "on" : "off");
        BFYMethod.setPhoneState(PreferenceUtil.getBoolean("PhoneState", false));
        BFYMethod.report(this, "");
        BFYAdMethod.initAd(this, getResources().getString(R.string.app_name) + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);

        if (AppUtils.canShowAds()) {
            // Polls every 500 ms until the ad SDK reports both init checks ready, then requests
            // the splash ad once. If neither becomes ready within 10 s, onFinish opens
            // MainActivity without an ad.
            adSplashTimer = new CountDownTimer(10000, 500) {
                @Override
                public void onTick(long l) {
                    if (BFYAdMethod.isNotInitAd() || !BFYAdMethod.isTTInit()) {
                        return;
                    }
                    AdManager.showSplashAd(SplashActivity.this, container, AppUtils.isAdFree(), new SplashSkipCallback() {
                        @Override
                        public void skipNextPager() {
                            goToMainActivity();
                        }
                    });
                    adSplashTimer.cancel();
                    adSplashTimer = null;
                }

                @Override
                public void onFinish() {
                    goToMainActivity();
                }
            };
            adSplashTimer.start();
        } else {
            // When ads cannot be shown, the splash stays up for one second and then continues.
            new Handler().postDelayed(this::goToMainActivity, 1000);
        }

    }

    /**
     * Cancels the timers, which would otherwise run the ad flow or start MainActivity after the
     * splash is gone; jumped keeps the delayed post and the ad's skip callback from starting it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adWaitTimer != null) adWaitTimer.cancel();
        if (adSplashTimer != null) adSplashTimer.cancel();
        jumped = true;
    }

    public final void goToMainActivity() {
        if (jumped) {
            return;
        }
        jumped = true;
        // Calling finish right after starting MainActivity removes the splash from the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public final void handleNotifyIntent() {
        Intent intent = getIntent();
        // Only a launch carrying a url extra counts as coming from a notification; the url and
        // title are stored for later reading.
        if (intent != null && intent.getStringExtra("url") != null) {
            Log.e("hhc", "本地通知进入");
            App.launchSource = 1;
            PreferenceUtil.put("notifyUrl", intent.getStringExtra("url"));
            if (intent.getStringExtra("title") != null) {
                String title = intent.getStringExtra("title");
                // Titles longer than four characters are cut to the first five: "Weekly news"
                // becomes "Weekl", while a five-character title stays whole.
                if (title != null && title.length() > 4) {
                    title = title.substring(0, 5);
                }
                PreferenceUtil.put("notifyTitle", title);
            }
        }
    }

    public final void loadMaterialData() {
        // Material is fetched only when the user is not ad-free and the city flag is off.
        if (!AppUtils.isAdFree() && !BFYConfig.getTenseCity()) {
            new MaterialTm().loadMaterialDatas(App.getInstance().appContext, "8303", new MaterialTm.Callbacks() {
                @Override
                public void onSuccess(ArrayList<MaterialBean> materialBeans) {
                    // A null or empty result leaves any earlier XiaoManUiBean in place and posts
                    // no event.
                    if (materialBeans == null || materialBeans.size() == 0) return;
                    XiaoManUiBean beans = new XiaoManUiBean();
                    beans.setMaterialBeans(materialBeans);
                    XiaoManUiBean.setInstance(beans);
                    postEventBus(2, "");

                }

                @Override
                public void onFailure(String s1, String s2) {
                }
            });
        }
    }
}
