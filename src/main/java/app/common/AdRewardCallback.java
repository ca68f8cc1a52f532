package app.common;

/**
 * Result of a rewarded video: onReward when the reward is earned, onFinish when the ad closes.
 */
public interface AdRewardCallback {
    /**
     * Grant the reward here. onFinish alone does not mean it was earned.
     */
    void onReward();

    void onFinish();
}
