/*
 * Sends ad requests and event reports to the ad server and relays the results to a campaign
 * fragment's callbacks. Every request map carries the app key and consumer id from AppConfig. An
 * event report posts the event and then, through reportCallback, may answer a pending reward in
 * the fragment's web bridge. The static platform and fragment fields must be set before
 * reportCallback can answer anything, since it branches on platform and writes through fragment.
 */
package adsdk.core;

import com.bx.xmsdk.CampaignFragment;
import com.bx.xmsdk.bean.NFAdBean;
import com.bx.xmsdk.bean.ResponsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK公共入口
 *
 */
public class AdManager {

    /**
     * 广告请求
     */
    public static void requestAd(String placeid, int adNum, final CampaignFragment.CallBack callback) {
        // Only the data payload of a successful response reaches the caller's callback; a failure
        // code and message are passed through unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", AppConfig.getAppKey());
        map.put("consumerId", AppConfig.getConsumerId());
        map.put("placeId", placeid);
        map.put("positionValue", adNum);
        HttpRequest.request(AdConfig.AD_REQUEST_URL, map, new ResponseCallback() {
            @Override
            public void onSuccess(ResponsBean data) {
                super.onSuccess(data);
                callback.onSuccess(data.data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 事件上报
     */
    public static void reportEvent(String placeId, int logType, NFAdBean callBackInfo) {
        // Shorthand for an event with error code 0 and an empty error message.
        reportEventWithError(placeId, logType, callBackInfo, 0, "");
    }

    public static void reportEventWithError(String placeId, int logType, NFAdBean callBackInfo, int errorCode, String errorMsg) {
        try {
            // A null ad bean makes the whole report a no-op, including the reward answer below.
            if (callBackInfo != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("placeId", placeId);
                map.put("appKey", AppConfig.getAppKey());
                map.put("consumerId", AppConfig.getConsumerId());
                map.put("logType", logType);
                map.put("eventReportJson", callBackInfo.eventReportJson);
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                map.put("cookie", AdConfig.COOKIE);
                HttpRequest.post(AdConfig.EVENT_REPORT_URL, map, new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponsBean data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
                // Runs right after the post is started, not after it completes, so the reward
                // answer never waits on the server reply.
                reportCallback(placeId, logType, callBackInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告回调
     */
    public static void reportCallback(String placeId, int logType, NFAdBean callBackInfo) {
        try {
            // Only the SONGJIA platform answers rewards; for any other platform this does nothing.
            switch (platform) {
                case SONGJIA:
                    // Log type 6 answers the page with {"logType":1}, while types 8 and 11 answer
                    // {"logType":0}; any other type returns before pendingReward is cleared.
                    if (logType == 6) {
                        // With no fragment the answer is skipped and pendingReward is left as it
                        // was.
                        if (fragment != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("logType", 1);
                            String data = JsonUtil.getInstance().toJson(map);
                            fragment.bridge.invokeCallback(callBackInfo.callBack, data);
                        } else {
                            return;
                        }
                    } else if (logType == 8 || logType == 11) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("logType", 0);
                        String data = JsonUtil.getInstance().toJson(map);
                        fragment.bridge.invokeCallback(callBackInfo.callBack, data);
                    } else {
                        return;
                    }
                    // Reached only after one of the two answers was sent, so the pending reward is
                    // dropped once it has been answered.
                    fragment.pendingReward = null;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static AdPlatform platform;
    public static CampaignFragment fragment;
}
