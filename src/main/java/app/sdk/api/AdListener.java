/*
 * Contract the host app implements for a hosted game: loading and saving per-user game data,
 * banners and ads, ad availability, score ranking and opening games. Most operations answer
 * through one of the nested callback interfaces; showAd instead receives a ResultGuard, which
 * forwards only the first success or failure to its session. SdkSession calls showAd with
 * orientation 2 for sensor landscape and 1 for anything else. AdRequest, AdSizeBuilder and
 * AdRewardInfo are mutable carriers with chained setters.
 */
package app.sdk.api;

import android.view.ViewGroup;

/**
 * 广告播放监听器
 */
public interface AdListener {

    /**
     * 加载
     */
    void getUserGameData(String gameId, StringCallback callback);

    /**
     * 游戏关闭
     */
    void onGameClose();

    void showBanner(ViewGroup parent, VoidCallback callback);

    /**
     * 广告播放接口
     */
    void showAd(int adType, int orientation, ResultGuard guard);

    /**
     * The answer arrives through ResultCallback as a single boolean.
     */
    void checkAd(int adType, ResultCallback callback);

    /**
     * Results arrive as an AdRewardInfo holding rank and score.
     */
    void getUserScoreRank(String gameId, AdRewardCallback callback);

    void showRankDialog(String gameId, AdCallbackMarker marker);

    /**
     * AdRequest carries the score and options; the reply is an AdSizeBuilder with a nickname and
     * score.
     */
    void submitRanking(String gameId, AdRequest request, AdPlayCallback callback);

    void openGame(String gameId, SuccessCallback callback);

    /**
     * ErrorCallback reports both outcomes through one status flag plus a message.
     */
    void saveUserGameData(String gameId, String gameData, ErrorCallback callback);

    /**
     * Declares no methods, so it defines no callback contract of its own.
     */
    interface AdCallbackMarker {
    }

    class AdRequest {
        /**
         * Score, 0 unless it is set.
         */
        public long getScore() {
            return score;
        }

        public AdRequest setScore(long score) {
            this.score = score;

            return this;
        }

        /**
         * Public fields back the accessors and may be written directly; score and force start as 0
         * and false.
         */
        public long score;
        public String openGameId;
        public boolean force;

        public AdRequest setOpenGameId(String openGameId) {
            this.openGameId = openGameId;
            return this;
        }

        public String getOpenGameId() {
            return openGameId;
        }

        public AdRequest setForce(boolean force) {
            this.force = force;
            return this;
        }
    }

    interface AdPlayCallback {
        void onResult(AdSizeBuilder result);
    }

    interface AdRewardCallback {

        void onReward(AdRewardInfo rankInfo);

    }

    interface ResultCallback {

        /**
         * 结果回调
         */
        void onResult(boolean hasAd);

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
        void onFailure(String msg);

    }

    interface ErrorCallback {

        /**
         * 完成回调
         *
         * @param status 状态
         * @param msg    信息
         */
        void onResult(boolean status, String msg);

    }

    interface SuccessCallback {

        /**
         * 成功回调
         *
         * @param val 结果数据
         */
        void onSuccess(String val);

    }


    /**
     * Has no getters, so receivers read the public nickname and score fields.
     */
    class AdSizeBuilder {
        public String nickname;
        public long score;

        public AdSizeBuilder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public AdSizeBuilder setScore(long score) {
            this.score = score;
            return this;
        }
    }

    /**
     * Rank and score, both 0 until they are set.
     */
    class AdRewardInfo {
        public long getRank() {
            return rank;
        }

        public long getScore() {
            return score;
        }

        public long score;
        public AdRewardInfo setRank(long rank) {
            this.rank = rank;
            return this;
        }

        public AdRewardInfo setScore(long score) {
            this.score = score;
            return this;
        }

        public long rank;
    }
}
