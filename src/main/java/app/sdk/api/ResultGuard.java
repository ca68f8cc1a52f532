/*
 * Lets an ad listener report one playback outcome to its SdkSession. tryReturnResult flips a
 * one-way flag, so only the first success or failure reaches the session, and every later report
 * is logged and dropped.
 */
package app.sdk.api;

import android.content.Context;

import app.sylelix.Logger;
import app.sylelix.SdkSession;

/**
 * 广告播放结果监视器
 */
public class ResultGuard {
    public boolean resultReturned;
    public final SdkSession callback;

    public ResultGuard(Context context, SdkSession callback) {
        this.callback = callback;
    }

    public final boolean tryReturnResult() {
        if (resultReturned) {
            Logger.debug("H5GameSdk", "您已经返回过结果，不能再次返回！");
            return false;
        }
        resultReturned = true;
        return true;
    }

    public void reportSuccess() {
        if (tryReturnResult()) {
            callback.onPlaySuccess();
        }
    }

    public void reportFailure(String msg) {
        if (tryReturnResult()) {
            callback.onPlayFailed(msg);
        }
    }
    
}
