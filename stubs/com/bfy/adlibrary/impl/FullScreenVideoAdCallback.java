// Stand-in for the ad SDK's full-screen video callback (com.bfy.adlibrary.impl.FullScreenVideoAdCallback).
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void error(boolean isFailed, String message, int code);

    void onRewardSuccessShow();

    void OnClose();
}
