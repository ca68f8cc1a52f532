package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.ViewGroup;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallback;
import com.bfy.adlibrary.impl.SplashAdCallback;

/**
 * Splash and rewarded video ads over the BFY ad library.
 */
public class AdManager {

    /**
     * Shows the splash ad in the container. The callback runs when the ad closes, is skipped or
     * fails.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, boolean shortWait, SplashSkipCallback callback) {
        // Close, skip and error all call skipNextPager, so the caller cannot tell them apart.
        BFYAdMethod.showSplashAd(activity, container, AppUtils.getAdConfigJson(), new SplashAdCallback() {
            @Override
            public void OnClose() {
                callback.skipNextPager();
            }

            @Override
            public void skipNextPager() {
                callback.skipNextPager();
            }

            @Override
            public void error(boolean isFailed, String message, int code) {
                callback.skipNextPager();
            }
        });
    }

    /**
     * Loads and plays a rewarded video, with a loading dialog showing loadingText when showLoading.
     */
    public static void loadRewardAd(Activity activity, String loadingText, boolean showLoading, AdRewardCallback callback) {
        // The dialog is closed once the ad shows or fails.
        ProgressDialog loading = showLoading ? ProgressDialog.show(activity, null, loadingText) : null;
        BFYAdMethod.showRewardVideoAd(activity, BFYConfig.getAdServer(), AppUtils.getAdConfigJson(), new RewardVideoAdCallback() {
            @Override
            public void onRewardSuccessShow() {
                if (loading != null) loading.dismiss();
            }

            @Override
            public void onReward() {
                // The reward is reported on its own, and onFinish is tied only to OnClose.
                callback.onReward();
            }

            @Override
            public void OnClose() {
                callback.onFinish();
            }

            @Override
            public void error(boolean isFailed, String message, int code) {
                // From this handler, an error calls neither onReward nor onFinish. Only a toast
                // shows the message.
                if (loading != null) loading.dismiss();
                AppUtils.showToast(activity, message);
            }
        });
    }
}
