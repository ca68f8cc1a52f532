/*
 * Ties one ad request from a hosted game to its activity, service and config. startPlay creates a
 * ResultGuard and asks the configured listener to show the ad; the guard then calls onPlaySuccess
 * or onPlayFailed at most once, and each sends a coded message tagged with callId back through
 * H5GameService.
 */
package app.sylelix;

import android.content.pm.ActivityInfo;

import com.nfgame.gamesdk.activity.H5GameActivity;

import app.sdk.api.AdConfig;
import app.sdk.api.ResultGuard;

/**
 * 广告播放会话对象
 */
public class SdkSession {

    public final H5GameActivity activity;
    public final H5GameService service;
    public final AdConfig config;
    public ResultGuard playGuard;
    public int adType;
    public String callId;

    public SdkSession(
        H5GameActivity activity,
        H5GameService service,
        AdConfig config,
        int adType,
        String callId
    ) {
        this.activity = activity;
        this.service = service;
        this.config = config;
        this.adType = adType;
        this.callId = callId;
    }

    /**
     * 广告播放成功
     */
    public void onPlaySuccess() {
        Logger.error("H5GameSdk", "播放成功！");
        // Code 10003 signals success and carries no message text.
        service.sendCodeMessage(callId, 10003, null);
    }

    /**
     * 开始播放广告
     */
    public void startPlay() {
        // A session plays at most once: the guard is never cleared, so a second startPlay is
        // logged and ignored.
        if (playGuard != null) {
            Logger.error("H5GameSdk", "广告已经在播放，请不要重复请求！");
            return;
        }
        playGuard = new ResultGuard(activity, this);
        // 传给监听器的屏幕类型：2 横屏，1 竖屏
        int actualOrientation;
        // Sensor landscape, which H5GameService sets for landscape games, maps to 2. Every other
        // requested orientation maps to 1.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            actualOrientation = 2;
        } else {
            actualOrientation = 1;
        }
        Logger.info("H5GameSdk", "开始播放广告，类型：{}, 屏幕：{}", adType, actualOrientation);
        // getListener creates the listener on first use and throws if the class cannot be
        // instantiated.
        config.getListener().showAd(adType, actualOrientation, playGuard);
    }

    public void onPlayFailed(String msg) {
        Logger.error("H5GameSdk", "播放失败({})！", msg);
        // Failure uses code -1 and passes on the listener's message.
        service.sendCodeMessage(callId, -1, msg);
    }
}
