/*
 * Exposes callNative to page JavaScript. Each call carries a page call id, a method name and a
 * JSON array of parameters. The call is posted to the UI thread, where the parameters are parsed
 * into a list and the method name picks the H5GameService action to run, passing the call id on
 * where a reply goes back. An unknown method, or any exception during dispatch such as a bad or
 * missing parameter, ends in a short toast instead of reaching the page.
 */
package app.sylelix;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class JsBridge {

    public final H5GameService gameSdk;
    public final Activity activity;

    public JsBridge(Activity activity, H5GameService gameSdk) {
        this.activity = activity;
        this.gameSdk = gameSdk;
    }

    /**
     * Static accessors that the anonymous Runnable uses to read this bridge's fields.
     */
    public static Activity getActivity(JsBridge bridge) {
        return bridge.activity;
    }

    public static H5GameService getSdk(JsBridge bridge) {
        return bridge.gameSdk;
    }

    /**
     * Work is posted to the UI thread. The destroyed check is repeated inside the Runnable because
     * the activity can be destroyed between posting and running.
     */
    @JavascriptInterface
    public void callNative(String callId, String method, String params) {
        if (DeviceUtils.isActivityDestroyed(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DeviceUtils.isActivityDestroyed(getActivity(JsBridge.this))) {
                        return;
                    }

                    // An empty params string leaves the list empty, and a parse failure is only
                    // printed, which also leaves it empty. A method that then reads index 0 throws
                    // and ends in the outer toast.
                    List paramList = new ArrayList();
                    try {
                        if (!TextUtils.isEmpty(params)) {
                            paramList = JsonUtils.fromJson(params, List.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Calls are logged only in debuggable builds.
                    if (DeviceUtils.isDebuggable(getActivity(JsBridge.this))) {
                        Logger.debug("JavaScriptBridge", "游戏，H5回调原生, callId:{}, method:{}, params:{}", callId, method, params);
                    }

                    // A null method name throws here and is reported by the outer catch like any
                    // other failure.
                    switch (method) {
                        case "submitRanking":
                            // Both ranking methods call submitRanking. The flag is true only for
                            // the in-game variant, which reads its score as an int.
                            long score = ValueCasts.toLongOrThrow(paramList.get(0), "无效成绩");
                            getSdk(JsBridge.this).submitRanking(callId, score, false);
                            break;
                        case "submitInGameRanking":
                            int inGameScore = ValueCasts.toIntOrThrow(paramList.get(0), "无效成绩");
                            getSdk(JsBridge.this).submitRanking(callId, inGameScore, true);
                            break;
                        case "submitUserAction":
                            int actionType = ValueCasts.toIntOrThrow(paramList.get(0), "无效行为类型");
                            // Only action type 1 starts a round. Other integers are accepted and
                            // do nothing.
                            if (actionType == 1) {
                                getSdk(JsBridge.this).startRound(callId);
                            }
                            break;
                        case "getHighScore":
                            getSdk(JsBridge.this).getHighScore(callId);
                            break;
                        case "checkAd":
                            int adType = ValueCasts.toIntOrThrow(paramList.get(0), "无效广告类型(checkAd)");
                            getSdk(JsBridge.this).checkAd(callId, adType);
                            break;
                        case "playAd":
                            int playAdType = ValueCasts.toIntOrThrow(paramList.get(0), "无效广告类型(playAd)");
                            getSdk(JsBridge.this).playAd(callId, playAdType);
                            break;
                        case "showRanking":
                            getSdk(JsBridge.this).showRanking();
                            break;
                        case "showBannerAd":
                            // The first parameter is itself a JSON string and is parsed a second
                            // time into SdkMetadata. A parse failure is rethrown as
                            // IllegalArgumentException so the toast shows the banner message.
                            String bannerJson = ValueCasts.toStr(paramList.get(0));
                            SdkMetadata bannerParams;
                            try {
                                bannerParams = JsonUtils.fromJson(bannerJson, SdkMetadata.class);
                            } catch (JsonParseException e) {
                                throw new IllegalArgumentException("无效banner参数");
                            }
                            getSdk(JsBridge.this).showBannerAd(callId, bannerParams);
                            break;
                        case "hideBannerAd":
                            getSdk(JsBridge.this).hideBanner();
                            break;
                        case "saveLocalData":
                            String localData = ValueCasts.toStr(paramList.get(0));
                            getSdk(JsBridge.this).saveLocalData(localData);
                            break;
                        case "getLocalData":
                            getSdk(JsBridge.this).getLocalData(callId);
                            break;
                        default:
                            Toast.makeText(getActivity(JsBridge.this), "不支持的接口：" + method, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    // The toast text is the fixed prefix followed by the exception message, and
                    // the exception is also logged.
                    Toast.makeText(getActivity(JsBridge.this), "参数回调错误" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Logger.logException("JavaScriptBridge", e, e.getMessage());
                }
            }
        });
    }
}
