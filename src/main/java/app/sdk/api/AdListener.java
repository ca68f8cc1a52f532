package app.sdk.api;

import android.view.ViewGroup;

/**
 * 广告播放监听器
 */
public interface AdListener {

    /**
     * 加载
     */
    void load(String params, StringCallback callback);

    /**
     * 初始化
     */
    void init();

    void show(ViewGroup parent, VoidCallback callback);

    /**
     * 广告播放接口
     */
    void play(int positionType, int orientation, ResultGuard guard);

    void request(int isHidden, ResultCallback callback);

    void setRewardCallback(String json, AdRewardCallback adRewardCallback);

    void register(String slot, AdCallbackMarker adCallbackMarker);

    void requestPlay(String slot, AdRequest request, AdPlayCallback callback);

    void query(String json, SuccessCallback callback);

    void loadAd(String json, String adMeta, ErrorCallback callback);

    interface AdCallbackMarker {
    }

    class AdRequest {
        /**
         * Timeout in milliseconds, 0 unless it is set.
         */
        public long getTimeoutMillis() {
            return timeoutMillis;
        }

        public AdRequest setTimeoutMillis(long plus) {
            this.timeoutMillis = plus;

            return this;
        }

        public long timeoutMillis;

        public AdRequest setTag(String position) {
            return this;
        }

        public AdRequest setCached(boolean isTest) {
            return this;
        }
    }

    interface AdPlayCallback {
        void onPlayed(AdSizeBuilder sizeInfo);
    }

    interface AdRewardCallback {

        void onReward(AdRewardInfo rewardInfo);

    }

    interface ResultCallback {

        /**
         * 结果回调
         */
        void onResult(boolean isReward);

    }

    interface VoidCallback {

        /**
         * 成功回调
         */
        void onSuccess();

    }

    interface StringCallback {

        /**
         * 成功回调
         *
         * @param data 结果数据
         */
        void onSuccess(String data);

        /**
         * 错误回调
         *
         * @param msg 错误信息
         */
        void onError(String msg);

    }

    interface ErrorCallback {

        /**
         * 完成回调
         *
         * @param status 状态
         * @param msg    信息
         */
        void onComplete(boolean status, String msg);

    }

    interface SuccessCallback {

        /**
         * 成功回调
         *
         * @param val 结果数据
         */
        void onSuccess(String val);

    }


    class AdSizeBuilder {
        public AdSizeBuilder setWidth(long width) {
            return this;
        }

        public AdSizeBuilder setHeight(long height) {
            return this;
        }
    }

    /**
     * Reward amount and reward time, both 0 until they are set.
     */
    class AdRewardInfo {
        public long getRewardTime() {
            return rewardTime;
        }

        public long getRewardAmount() {
            return rewardAmount;
        }

        public long rewardAmount;
        public AdRewardInfo setRewardTime(long rewardTime) {
            this.rewardTime = rewardTime;
            return this;
        }

        public AdRewardInfo setRewardAmount(long rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public long rewardTime;
    }
}
