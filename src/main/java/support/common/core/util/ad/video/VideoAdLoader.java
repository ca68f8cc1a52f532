package support.common.core.util.ad.video;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallback;

/**
 * Plays the video ad a campaign page asks for and reports its course back: load and show when
 * it starts, close when it ends after the reward, skip when it ends without, or an error.
 */
public class VideoAdLoader {

    public interface Callback {
        void onError(int code, String message);

        void onClick();

        void onLoad();

        void onClose();

        void onShow();

        void onSkip();
    }

    public static void showVideoAd(Activity activity, boolean showLoading, String adType, String pid, Callback callback) {
        ProgressDialog loading = showLoading ? ProgressDialog.show(activity, null, "广告加载中...") : null;
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        boolean[] rewarded = new boolean[1];
        BFYAdMethod.showRewardVideoAd(activity, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallback() {
            @Override
            public void onRewardSuccessShow() {
                if (loading != null) loading.dismiss();
                callback.onLoad();
                // onLoad and onShow fire together once the ad shows, with no separate load event.
                callback.onShow();
            }

            @Override
            public void onReward() {
                rewarded[0] = true;
            }

            @Override
            public void OnClose() {
                // A close counts as complete only if onReward came before it; otherwise it is
                // reported as a skip.
                if (rewarded[0]) {
                    callback.onClose();
                } else {
                    callback.onSkip();
                }
            }

            @Override
            public void error(boolean isFailed, String message, int code) {
                // Also dismisses the loading dialog, so it does not stay up after a failure.
                if (loading != null) loading.dismiss();
                callback.onError(code, message);
            }
        });
    }
}
