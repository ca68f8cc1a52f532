/*
 * Application entry point that stores itself in a static field and, in the main process only,
 * creates the user id, configures the base library, starts the third-party SDKs and registers
 * activity lifecycle callbacks. SDKs start in onCreate only when a stored "app_version" preference
 * is non-empty; otherwise onPrivacyAccepted starts them later. The callbacks count started
 * activities to detect moves between foreground and background, sharing startedCount, inBackground
 * and lastAdTime. On each return to foreground they call ServiceStarter.startKeepServices and, if
 * every check passes, open SplashAdActivity over the returning BaseActivity.
 */
package com.vr9.cv62.tvl.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bx.xmsdk.XMSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.SplashAdActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;

import lib.util.AppConfig;
import app.service.ServiceStarter;
import app.common.AppUtils;

public class App extends Application {

    public String userId;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped. A rise to 1 marks a return to
     * foreground, and a drop to 0 or below marks entry to background.
     */
    public int startedCount = 0; // 运行中的Activity数量
    /**
     * Starts false, so the first launch (count 0 to 1) never takes the return-to-foreground
     * branch. Only a prior background entry in onActivityStopped arms it.
     */
    public boolean inBackground = false; // 是否在后台
    /**
     * Set at the end of initConfig. Until then, a return to foreground still starts services but
     * shows no ad.
     */
    public boolean initialized = false; // 是否已初始化

    public boolean xmSdkEnabled = true; // 是否初始化XMSdk
    public boolean adReady = false; // 广告SDK已初始化
    public boolean materialReady = false; // XMSdk已初始化
    public Context appContext;

    // 上次进入后台或放行广告的时间
    public long lastAdTime = 0;
    /**
     * Any non-zero value suppresses the foreground ad. This class only reads it.
     */
    public static int launchSource = 0;

    public static boolean updateAvailable = false;

    /**
     * Assigned in onCreate before the process check, so it is set in every process, not just the
     * main one.
     */
    public static App instance;

    public synchronized static App getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so the secondary dex files are loaded before onCreate touches
        // classes they contain.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        BFYConfig.setApp(this);

        // 多进程的情况下，确保只在主进程中初始化
        String currentProcName = getCurrentProcessName();
        // An empty name (no entry matched this pid) also fails this check. Other processes skip
        // the user id, config, SDKs and lifecycle callbacks.
        if (!currentProcName.equals(this.getPackageName())) {
            return;
        }
        // Only the main process gets a user id. In other processes this field stays null.
        userId = AppUtils.getOrCreateUserId();

        initConfig();

        // SDK startup is skipped on a fresh install where "app_version" has not been stored yet.
        // The privacy-acceptance path calls initSdks instead.
        if (!PreferenceUtil.getString("app_version", "").equals("")) {
            initSdks();
        }
        registerLifecycleCallbacks();
    }

    /**
     * Starts analytics, push, crash reporting and the ad SDK in that order, then the material SDK
     * if xmSdkEnabled. materialReady is set only in that case, while adReady is set on every call.
     */
    public void initSdks() {
        JAnalyticsInterface.init(instance);//极光统计
        JPushInterface.init(instance);//极光推送
        CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", false);//腾讯崩溃分析

        BFYAdMethod.initAd(instance, AppConfig.getAppKey() + "_android", true, AppUtils.getAdConfigJson(), true);
        if (xmSdkEnabled) {
            XMSdk.init(getInstance(), "YOUR_XMSDK_APP_KEY", "YOUR_XMSDK_APP_SECRET");
            materialReady = true;
        }
        adReady = true;
    }

    /**
     * First acceptance of the privacy policy: starts the SDKs that onCreate skipped.
     */
    public void onPrivacyAccepted() {
        initSdks();
    }

    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull final Activity startedActivity) {
                // 回到前台响应开屏广告
                startedCount++;
                // Only the transition to the first started activity after a background entry
                // counts. Switching between activities while visible keeps the count at or above
                // 1.
                if (startedCount == 1 && inBackground) {
                    Log.e("MyApplication", "onActivityStarted: 应用进入前台");
                    inBackground = false;
                    // Runs before any of the ad checks below, so services start on every return to
                    // foreground even when no ad is shown.
                    ServiceStarter.startKeepServices(startedActivity, "intoApp");

                    if (!initialized) return;
                    // 距上次进入后台不足700毫秒时不展示广告
                    if (checkAdThrottle(700)) return;
                    if (launchSource != 0) return;
                    // 有禁播广告标记时清除标记并跳过本次
                    if (PreferenceUtil.getBoolean("banAd", false)) {
                        PreferenceUtil.put("banAd", false);
                        return;
                    }
                    // 播放广告
                    if (startedActivity instanceof SplashActivity
                            || startedActivity instanceof BrowserUrlActivity
                            || startedActivity instanceof SplashAdActivity) return;
                    // Reached only when the started activity is not a splash, splash-ad or browser
                    // screen. The ad also needs the library to report non-review state and ads
                    // switched on, and the activity must be a BaseActivity.
                    if (!BFYMethod.isReviewState() && BFYMethod.isShowAdState()) { // 非审核状态，且广告开关开启
                        if (startedActivity instanceof BaseActivity) {
                            // The Handler binds to the main looper because lifecycle callbacks run
                            // there. After the 100 ms delay the activity may already be finishing,
                            // in which case no ad screen is opened.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!startedActivity.isFinishing()) {
                                        startedActivity.startActivity(new Intent(startedActivity, SplashAdActivity.class));
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }


            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedCount--;
                // Using <= 0 rather than == 0 still triggers if the count has gone negative. The
                // !inBackground guard makes background entry fire once per transition.
                if (startedCount <= 0 && !inBackground) {
                    Log.e("MyApplication", "onActivityStarted: 应用进入后台");
                    inBackground = true;
                    lastAdTime = System.currentTimeMillis();

                    // 没有禁用标记时启动服务
                    if (!PreferenceUtil.getBoolean("banService", false)) {
                        ServiceStarter.startKeepServices(activity, "start");
                    }
                    // The service ban flag is cleared after every background entry, so it
                    // suppresses only one service start.
                    PreferenceUtil.put("banService", false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }
        });
    }

    public final void initConfig() {
        BFYConfig.init(
                AppConfig.getAppKey(),
                AppConfig.getChannelName(),
                "YOUR_BFY_APP_ID",
                "YOUR_BFY_SECRET",
                AppConfig.getAppChannel(),
                String.valueOf(AppConfig.getVersionCode()),
                "dahanghai", instance);
        // Set only after the base library config call returns, which is what gates the foreground
        // ad above.
        initialized = true;
    }

    /**
     * 检测广告播放频率
     * @return 是否频繁，需要节流(不进入)
     */
    public final boolean checkAdThrottle(int interval) {
        long now = System.currentTimeMillis();
        if (now - lastAdTime < interval) {
            return true;
        }
        lastAdTime = now;
        return false;
    }

    /**
     * 获取当前进程名
     */
    public final String getCurrentProcessName() {
        // Scans the running processes for this pid. If several entries match, the last one wins;
        // if none match, the result is the empty string, which onCreate treats as a non-main
        // process.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
