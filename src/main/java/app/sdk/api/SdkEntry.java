/*
 * Static entry point: init prepares the X5 web environment, remembers the context, warms up screen
 * utilities and stores the ad config through H5GameService; startGame and setInfo forward straight
 * to that service.
 */
package app.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import app.sylelix.H5GameService;
import app.sylelix.ScreenUtils;

/**
 * SDK 入口类
 */
public class SdkEntry {

    public static Context appContext;

    /**
     * 初始化 SDK
     *
     * @param context  上下文环境
     * @param adConfig 广告播放配置
     */
    public static void init(Context context, AdConfig adConfig) {
        // Only an init made while appContext is still null initializes X5; later calls just
        // replace the stored context.
        if (SdkEntry.appContext == null) {
            QbSdk.initX5Environment(context, null);
        }
        SdkEntry.appContext = context;

        ScreenUtils.warmUp();
        H5GameService.saveGameConfig(context, adConfig);
    }

    /**
     * 启动游戏
     */
    public static void startGame(Activity activity, int gameMode, String gameId, String openGameId) {
        H5GameService.openGame(activity, gameMode, gameId, openGameId);
    }

    /**
     * 设置信息
     */
    public static void setInfo(Context context, SdkInfo userInfo) {
        H5GameService.saveUserInfo(context, userInfo);
    }

}
