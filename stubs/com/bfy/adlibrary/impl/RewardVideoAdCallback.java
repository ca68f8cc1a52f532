// Stand-in for the ad SDK's reward video callback (com.bfy.adlibrary.impl.RewardVideoAdCallback).
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallback {
    void onRewardSuccessShow();

    void onReward();

    void OnClose();

    void error(boolean isFailed, String message, int code);
}
