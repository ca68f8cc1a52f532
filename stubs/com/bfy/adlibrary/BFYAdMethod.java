// Stand-in for the ad SDK (com.bfy.adlibrary.BFYAdMethod): it shows no ad. Initialisation reports
// itself done, a splash ad reports it was skipped and a video ad reports it was shown to its end,
// each through the callbacks it is given, posted on the main thread.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallback;
import com.bfy.adlibrary.impl.SplashAdCallback;

public class BFYAdMethod {
    public static boolean initDone;

    public static void initAd(Context context, String key, boolean isDebug, String adJson, boolean isShowAd) {
        initDone = true;
    }

    public static void IsShowDownloadTypePopup(String onOff) {
    }

    public static boolean isNotInitAd() {
        return !initDone;
    }

    public static boolean isTTInit() {
        return initDone;
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adJson, SplashAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::skipNextPager);
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onRewardSuccessShow();
            callback.OnClose();
        });
    }

    public static void showRewardVideoAd(Activity activity, String adServer, String adJson, RewardVideoAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onRewardSuccessShow();
            callback.onReward();
            callback.OnClose();
        });
    }
}
