/*
 * Bridges an H5 game's ad and data requests to the ad server and reports results back through the
 * game's callbacks. All session state is static: gameInfo, adInfo and campaignFragment must be set
 * before the listener methods run, and onGameClose clears the game, ad and reward fields. checkAd
 * fetches an ad into adInfo, showAd plays that stored ad or fetches one and marks a reward as
 * pending, and each reported event passes through handleRewardResult, which settles the pending
 * reward when a completion or failure type arrives. Ranking methods return fixed values without
 * calling the server.
 */
package adsdk.core;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sdk.api.AdListener;
import app.sdk.api.ResultGuard;

import com.bx.xmsdk.CampaignFragment;
import com.bx.xmsdk.bean.NFAdBean;
import com.bx.xmsdk.bean.NFGameBean;
import com.bx.xmsdk.bean.ResponsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * H5游戏广告监听器
 *
 */
public class H5GameListener implements AdListener {

    /**
     * Current game's place, game and user ids; most requests read them from here, so these methods
     * need it set.
     */
    public static NFGameBean gameInfo;
    /**
     * Last ad reply from checkAd or showAd; its eventReportJson goes with every event report.
     */
    public static NFAdBean adInfo;
    public static CampaignFragment campaignFragment;
    /**
     * True from the moment an ad starts playing until a log type of 6, 8 or 11 is reported or the
     * game closes; rewardCallback is the callback answered then.
     */
    public static boolean rewardPending;
    public static ResultGuard rewardCallback;

    public static void reportAdEvent(String placeId, int logType) {
        reportAdEventWithError(placeId, logType, 0, "");
    }

    public static void reportAdEventWithError(String placeId, int logType, int errorCode, String errorMsg) {
        try {
            // Reports are skipped unless both a game and an ad are set, which also skips reward
            // settling.
            if (gameInfo != null && adInfo != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("placeId", placeId);
                map.put("appKey", AppConfig.getAppKey());
                map.put("consumerId", AppConfig.getConsumerId());
                map.put("logType", logType);
                map.put("eventReportJson", adInfo.eventReportJson);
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
                // Called right after the post starts, so the reward outcome does not depend on the
                // report succeeding.
                handleRewardResult(placeId, logType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the game's ids with status 1 for a granted reward or 0 for a refused one, as
     * handleRewardResult calls it; every id is read from gameInfo.
     */
    public static void reportGameStatus(String placeId, int status) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("placeId", gameInfo.placeId);
            map.put("gameId", gameInfo.gameId);
            map.put("userId", gameInfo.userId);
            map.put("appKey", AppConfig.getAppKey());
            map.put("consumerId", AppConfig.getConsumerId());
            map.put("status", status);
            map.put("cookie", AdConfig.COOKIE);
            HttpRequest.post(AdConfig.GAME_STATUS_URL, map, new ResponseCallback() {
                @Override
                public void onSuccess(ResponsBean data) {
                    super.onSuccess(data);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleRewardResult(String placeId, int logType) {
        // Only the first settling event counts, because the flag is cleared before the callback is
        // answered; later events of those types are ignored.
        if (rewardPending) {
            // Type 6 grants the reward with status 1, types 8 and 11 refuse it with status 0 and a
            // failure message; other types leave the reward pending.
            if (logType == 6) {
                rewardPending = false;
                reportGameStatus(placeId, 1);
                rewardCallback.reportSuccess();
            } else if (logType == 8 || logType == 11) {
                rewardPending = false;
                reportGameStatus(placeId, 0);
                rewardCallback.reportFailure("奖励暂时发放完了，请稍后再来!");
            }
        }
    }

    @Override
    public void onGameClose() {
        try {
            // The game's own callback receives the whole gameInfo as JSON before the session
            // fields are cleared.
            if (gameInfo != null && !TextUtils.isEmpty(gameInfo.callBack)) {
                if (campaignFragment != null) {
                    campaignFragment.bridge.invokeCallback(gameInfo.callBack, JsonUtil.getInstance().toJson(gameInfo));
                }
            }
            // Clearing adInfo here makes the next showAd fetch a fresh ad instead of reusing the
            // old one.
            rewardPending = false;
            rewardCallback = null;
            gameInfo = null;
            adInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(final int adType, final int orientation, final ResultGuard callback) {
        AdLog.logDebug("MyH5GameListener", "showAd");
        try {
            // Reuses the ad already fetched by checkAd. Only the show event (2) is reported,
            // because checkAd already reported 1 and 10. A stored reply without an ad fails at once.
            if (adInfo != null && adInfo.hasAdvert != 1) {
                callback.reportFailure("奖励暂时发放完了，请稍后再来!");
            } else if (adInfo != null) {
                rewardPending = true;
                rewardCallback = callback;
                campaignFragment.playAd(JsonUtil.getInstance().toJson(adInfo), "");
                reportAdEvent(gameInfo.placeId, 2);
            } else {
                // No stored ad: fetch one now and, if it has an advert, report 1, 2 and 10
                // together, since no earlier checkAd reported them.
                postGameRequest(new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponsBean data) {
                        super.onSuccess(data);
                        String res = data.data;
                        if (!TextUtils.isEmpty(res)) {
                            try {
                                NFAdBean adBean = JsonUtil.getInstance().fromJson(res, NFAdBean.class);
                                // The reply is stored even without an advert, so a following
                                // showAd fails at once through the first branch.
                                adInfo = adBean;
                                boolean hasAd = adBean != null && adBean.hasAdvert == 1;
                                if (hasAd) {
                                    // requestId is the current time in milliseconds, set on each
                                    // fresh reply.
                                    adBean.requestId = String.valueOf(System.currentTimeMillis());                                    
                                    rewardPending = true;
                                    rewardCallback = callback;
                                    campaignFragment.playAd(JsonUtil.getInstance().toJson(adInfo), "");
                                    reportAdEvent(gameInfo.placeId, 1);
                                    reportAdEvent(gameInfo.placeId, 2);
                                    reportAdEvent(gameInfo.placeId, 10);
                                } else {
                                    callback.reportFailure("奖励暂时发放完了，请稍后再来!");
                                }
                                return;
                            } catch (Exception e) {
                            }
                        }
                        // Reached for an empty body or a parse error; the exception from parsing
                        // is not reported anywhere.
                        callback.reportFailure("奖励暂时发放完了，请稍后再来!");
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        callback.reportFailure("奖励暂时发放完了，请稍后再来!");
                    }
                });
            }
        } catch (Exception e) {
            callback.reportFailure("奖励暂时发放完了，请稍后再来!");
        }
    }

    @Override
    public void checkAd(int adType, final ResultCallback callback) {
        AdLog.logDebug("MyH5GameListener", "checkAd");
        try {
            postGameRequest(new ResponseCallback() {
                @Override
                public void onSuccess(ResponsBean data) {
                    super.onSuccess(data);
                    String res = data.data;
                    if (!TextUtils.isEmpty(res)) {
                        try {
                            // If the body parses to null, reading requestId throws and the catch
                            // falls through to onResult(false).
                            adInfo = JsonUtil.getInstance().fromJson(res, NFAdBean.class);                        
                            adInfo.requestId = String.valueOf(System.currentTimeMillis());
                            boolean hasAd = adInfo.hasAdvert == 1;
                            if (hasAd) {
                                reportAdEvent(gameInfo.placeId, 1);
                                reportAdEvent(gameInfo.placeId, 10);
                            }
                            // The caller learns only whether an advert is available; the ad itself
                            // stays in adInfo for showAd.
                            callback.onResult(hasAd);
                            return;
                        } catch (Exception ex) {
                        }
                    }
                    callback.onResult(false);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    callback.onResult(false);
                }
            });
        } catch (Exception e) {
            callback.onResult(false);
        }
    }

    @Override
    public void showBanner(ViewGroup viewGroup, VoidCallback callback) {
        // Banners are not shown; the callback succeeds at once.
        callback.onSuccess();
    }

    /**
     * Requests an ad from the same endpoint as AdManager.requestAd but adds the game and user ids;
     * gameInfo must be set.
     */
    public final void postGameRequest(ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", AppConfig.getAppKey());
        map.put("consumerId", AppConfig.getConsumerId());
        map.put("placeId", gameInfo.placeId);
        map.put("gameId", gameInfo.gameId);
        map.put("userId", gameInfo.userId);
        HttpRequest.request(AdConfig.AD_REQUEST_URL, map, callback);
    }

    @Override
    public void getUserGameData(final String gameId, final StringCallback callback) {
        // Reads saved game data using gameInfo's ids; the reply is parsed as a map and its
        // "gameData" value returned as a string, or null when the body is empty or has no such
        // key.
        AdLog.logDebug("MyH5GameListener", "getUserGameData" + gameId);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("placeId", gameInfo.placeId);
            map.put("gameId", gameInfo.gameId);
            map.put("userId", gameInfo.userId);
            map.put("appKey", AppConfig.getAppKey());
            HttpRequest.request(AdConfig.GAME_DATA_GET_URL, map, new ResponseCallback() {
                @Override
                public void onSuccess(ResponsBean data) {
                    super.onSuccess(data);
                    String res = data.data;                    
                    if (!TextUtils.isEmpty(res)) {
                        // Gson maps a JSON object into a HashMap here, so a numeric gameData
                        // arrives as a double and String.valueOf prints it with a decimal point,
                        // for example 5 becomes "5.0".
                        Map<String, Object> map = JsonUtil.getInstance().fromJson(res, HashMap.class);
                        if (map.get("gameData") != null) {
                            callback.onSuccess(String.valueOf(map.get("gameData")));
                            return;
                        }
                    }
                    callback.onSuccess(null);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    callback.onFailure("玩家游戏数据获取失败");
                }
            });
        } catch (Exception e) {
            callback.onFailure("玩家游戏数据获取失败");
        }
    }

    @Override
    public void openGame(String gameId, SuccessCallback callback) {
        AdLog.logDebug("MyH5GameListener", "openGame");
        // The game id passed back comes from gameInfo, not from the gameId argument.
        callback.onSuccess(gameInfo.gameId);
    }

    @Override
    public void showRankDialog(String gameId, AdCallbackMarker marker) {
        AdLog.logDebug("MyH5GameListener", "showRankDialog");
        // Shows a toast saying the feature is not open yet; campaignFragment must be set for its
        // context.
        Toast.makeText(campaignFragment.getContext(), "功能暂未开放", Toast.LENGTH_LONG).show();
    }

    @Override
    public void submitRanking(String gameId, AdRequest request, AdPlayCallback callback) {
        AdLog.logDebug("MyH5GameListener", "submitRanking");
        // Answers with the open-game id as nickname and a fixed score of 100, without contacting
        // the server.
        AdSizeBuilder info = new AdSizeBuilder();
        info.setNickname(request.getOpenGameId());
        info.setScore(100L);
        callback.onResult(info);
    }

    @Override
    public void getUserScoreRank(String gameId, AdRewardCallback callback) {
        AdLog.logDebug("MyH5GameListener", "getUserScoreRank");
        // Fixed rank 9999 and score 100.
        AdRewardInfo info = new AdRewardInfo();
        info.setRank(9999L);
        info.setScore(100L);
        callback.onReward(info);
    }

    @Override
    public void saveUserGameData(String gameId, String gameData, ErrorCallback callback) {
        AdLog.logDebug("MyH5GameListener", "saveUserGameData:" + gameId + gameData);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("placeId", gameInfo.placeId);
            map.put("gameId", gameInfo.gameId);
            map.put("userId", gameInfo.userId);
            map.put("appKey", AppConfig.getAppKey());
            map.put("consumerId", AppConfig.getConsumerId());
            map.put("gameData", gameData);
            // Any server success reports the data as saved and any failure as not saved; the reply
            // body is not checked.
            HttpRequest.post(AdConfig.GAME_DATA_SAVE_URL, map, new ResponseCallback() {
                @Override
                public void onSuccess(ResponsBean data) {
                    super.onSuccess(data);
                    callback.onResult(true, "保存成功");
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    callback.onResult(false, "保存失败,请重试");
                }
            });
        } catch (Exception e) {
            callback.onResult(false, "保存失败,请重试");
        }
    }
}
