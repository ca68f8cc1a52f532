// Stand-in for the ad SDK's splash ad callback (com.bfy.adlibrary.impl.SplashAdCallback).
package com.bfy.adlibrary.impl;

public interface SplashAdCallback {
    void OnClose();

    void skipNextPager();

    void error(boolean isFailed, String message, int code);
}
