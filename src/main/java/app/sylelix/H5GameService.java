/*
 * Hosts an H5 game in a Tencent X5 WebView inside H5GameActivity and connects it to an externally
 * supplied AdListener. The static entry points block overlapping launches, fetch the player's game
 * data through the listener, store it (in memory or in preferences) and start the activity with a
 * Bundle of launch parameters. The activity then calls onCreate, which copies that Bundle into the
 * instance fields, loads the stored user, inflates the layout, sets up the WebView with the
 * JsBridge and loads the game URL. Requests from the game (ads, rankings, data saves, rounds)
 * reach the listener through withGameConfig, and answers return through dispatchMessage as
 * JavaScript run on the WebView. The static gameConfig, userInfo and userGameData are shared by
 * every instance, and destroy clears the saved game data and resets gameLaunching.
 */
package app.sylelix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;

import com.nfgame.gamesdk.R;
import com.nfgame.gamesdk.activity.H5GameActivity;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.sdk.api.AdConfig;
import app.sdk.api.AdListener;
import app.sdk.api.AdListener.AdCallbackMarker;
import app.sdk.api.AdListener.AdPlayCallback;
import app.sdk.api.AdListener.AdRequest;
import app.sdk.api.AdListener.AdSizeBuilder;
import app.sdk.api.AdListener.ErrorCallback;
import app.sdk.api.AdView;
import app.sdk.api.FlagOptions;
import app.sdk.api.SdkInfo;
import app.sdk.api.SizeInfo;
import app.sdk.api.TouchAdListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class H5GameService {
    /**
     * Static, so every service and every static entry point shares one configuration;
     * getGameConfig restores it from preferences when it is null, saveGameConfig replaces it and
     * clearGameConfig nulls it.
     */
    @SuppressLint("StaticFieldLeak")
    public static AdConfig gameConfig;
    /**
     * Cached logged-in user; loadUserInfo fills it from the "appUserInfo" preference the first
     * time it finds it null.
     */
    public static UserInfo userInfo;
    /**
     * In-memory copy of the player's game data, read in place of the "savedUserGameData"
     * preference when the config's isUseMemoryData is true; volatile so a write on one thread is
     * visible to readers on others.
     */
    public static volatile String userGameData;
    /**
     * When false, getGameConfig shows a toast and returns null, so every withGameConfig consumer
     * is skipped until setSdkReady(true).
     */
    public static boolean sdkReady = true;
    /**
     * Set by openGame so a second launch is rejected while one is in progress; destroy resets it
     * to false.
     */
    public static volatile boolean gameLaunching;
    /**
     * Only these three actions are forwarded to a TouchAdListener in dispatchTouchEvent; others,
     * such as ACTION_CANCEL, are not.
     */
    public List<Integer> touchActions = Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE);
    /**
     * Time of the last back press that showed the exit hint; showExitHint finishes the activity if
     * the next press comes within 2000 ms of it.
     */
    public long lastBackPressTime;

    public String gameUrl; // 游戏的入口
    public int gameMode; // 游戏模式, 为2时横屏显示
    public String gameId; // 游戏ID
    public String openGameId; // 用户游戏标识ID

    /**
     * Banner ad slot from the layout; showBannerAd makes it visible and sizes it with
     * layoutBanner, hideBanner hides and empties it.
     */
    public ViewGroup bannerContainer;
    public WebView webView;
    public JsBridge jsBridge;
    /**
     * True only while an AdView listener builds its view in initViews; applyWindow returns null
     * during that time.
     */
    public boolean inLayout = false;

    public final H5GameActivity activity;
    /**
     * Non-null means a round has started and its score has not been submitted: startRound sets it,
     * a non-forced submitRanking result and reload clear it, and back or refresh ask for
     * confirmation while it is set.
     */
    public String scoreToken;
    /**
     * Bound to the looper of the thread that constructs the service; destroy removes all its
     * callbacks, which also ends the repeating task posted by configureWebView.
     */
    public Handler handler = new Handler();
    /**
     * Cleared by reload through setStarted(false), which also hides the banner.
     */
    public volatile boolean started = false;
    public volatile boolean destroyed = false; // 是否已销毁

    public H5GameService(@NonNull H5GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null instead of the window while inLayout is set, so a caller gets no window while
     * the ad view is being created; otherwise returns the given window.
     */
    public Window applyWindow(Window window) {
        return inLayout ? null : window;
    }

    /**
     * Only fetches the player's game data; the activity start happens later in the
     * PlayerDataHandler chain.
     */
    public static void prepareGame(Activity activity, int gameMode, String gameId, String openGameId) {
        requestUserGameData(activity, gameMode, gameId, openGameId);
    }

    /**
     * Rejects the launch with a toast when another launch is running or openGameId is empty;
     * otherwise flags the launch and hands SdkInitRunnable to LoginPageLoader.
     */
    public static void openGame(Activity activity, int gameMode, String gameId, String openGameId) {
        if (gameLaunching) {
            Toast.makeText(activity, "游戏启动中，请稍候...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(openGameId)) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the loader starts, so a second tap during loading hits the check above and
        // only shows the toast.
        gameLaunching = true;

        startLoader(activity, new SdkInitRunnable(activity, gameMode, gameId, openGameId));
    }

    /**
     * Reads the static gameConfig directly rather than through getGameConfig, so the configuration
     * must already be loaded; the listener replies to PlayerDataHandler, which carries the launch
     * parameters along.
     */
    public static void requestUserGameData(Activity activity, int gameMode, String gameId, String openGameId) {
        AdListener listener = gameConfig.getListener();
        listener.getUserGameData(gameId, new PlayerDataHandler(activity, gameMode, gameId, openGameId, listener));
    }

    public void clearScoreToken() {
        scoreToken = null;
    }

    public void showRanking() {
        // The empty AdCallbackMarker means the ranking dialog's outcome is not reported back to
        // the game.
        withGameConfig(activity, adConfig -> adConfig.getListener().showRankDialog(getGameId(H5GameService.this), new AdCallbackMarker() { }));
    }

    public static void launchGame(Activity activity, int gameMode, String gameId, String openGameId, String userData, String url) {
        startGameActivity(activity, gameMode, gameId, openGameId, userData, url);
    }

    /**
     * Code 0 finishes the activity at once; any other code shows "msg(code:N)" and finishes after
     * the button is pressed, e.g. code 1 with "init first" gives "init first(code:1)".
     */
    public static void handleError(Activity activity, int code, String msg) {
        if (code == 0) {
            activity.finish();
        } else {
            showMessage(activity, StringUtils.format("{}(code:{})", msg, code), () -> {
                // Code 2 comes from onRequestPermissionsResult, so the app details settings page
                // is opened before the activity finishes.
                if (code == 2) { // 权限被拒绝时打开应用详情设置页
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivityForResult(intent, 1001);
                }
                activity.finish();
            });
        }
    }

    public static void refreshGame(H5GameService service) {
        service.reload();
    }

    /**
     * Clearing started hides the banner and clearing scoreToken drops the current round before the
     * page reloads, so the reloaded game starts with no pending score.
     */
    public final void reload() {
        setStarted(false);
        clearScoreToken();
        webView.reload();
    }

    public void sendRankingResult(String callback, AdSizeBuilder result) {
        dispatchMessage(callback, result);
    }

    public void showMessage(String msg, Runnable runnable) {
        showMessage(msg, null, runnable);
    }

    /**
     * A forced submission keeps scoreToken and shows no toast; both kinds forward the listener's
     * result to the JavaScript callback.
     */
    public void submitRanking(String callback, long score, boolean force) {
        AdRequest request = new AdRequest();
        request.setScore(score);
        request.setOpenGameId(openGameId);
        request.setForce(force);

        AdPlayCallback resultCallback = new AdPlayCallback() {
            @Override
            public void onResult(AdSizeBuilder result) {
                // Only a normal submission ends the round by clearing the token, which removes the
                // unsaved-score prompts on back and refresh.
                if (!force) {
                    setScoreToken(H5GameService.this, null);
                    Toast.makeText(activity, "成绩提交成功：" + score, Toast.LENGTH_SHORT).show();
                }
                sendRankingResult(callback, result);
            }
        };

        withGameConfig(activity, adConfig -> {
            adConfig.getListener().submitRanking(getGameId(H5GameService.this), request, resultCallback);
        });
    }

    /**
     * Sends the data to the listener with a callback that ignores its result, then stores it
     * locally; empty data still goes to the listener but triggers the invalid-data dialog in
     * saveUserGameData.
     */
    public void saveLocalData(String data) {
        withGameConfig(activity, gameConfig -> gameConfig.getListener().saveUserGameData(getGameId(H5GameService.this), data, new ErrorCallback() {
            @Override
            public void onResult(boolean result, String message) {
            }
        }));

        saveUserGameData(activity, data);
    }

    /**
     * Packs the launch parameters into the Bundle keys that restoreState reads back, and stores
     * the user data before starting the activity so getSavedUserGameData can find it when the
     * bridge script is built.
     */
    public static void startGameActivity(Activity activity, int gameMode, String gameId, String openGameId, String userData, String url) {
        Intent intent = new Intent(activity, H5GameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("gameMode", gameMode);
        bundle.putString("gameId", gameId);
        bundle.putString("openGameId", openGameId);
        bundle.putString("userGameData", userData);
        Log.i("nfGameService", "获取到的数据为：" + userData);

        saveUserGameData(activity, userData);

        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Runs only when a configuration is available; copies the Bundle into the instance fields that
     * initViews and configureWebView use.
     */
    public void restoreState(Bundle bundle) {
        withGameConfig(activity, gameConfig -> {
            // In memory mode the data lives only in the static field, so if it is empty the game
            // cannot start and a non-cancelable dialog finishes the activity without copying the
            // Bundle.
            if (gameConfig.isUseMemoryData() && StringUtils.isEmpty(userGameData)) {
                new AlertDialog.Builder(activity)
                        .setTitle("")
                        .setMessage("")
                        .setPositiveButton("", (dialog, which) -> activity.finish())
                        .setCancelable(false)
                        .show();
                return;
            }

            setGameId(H5GameService.this, bundle.getString("gameId"));
            setGameMode(H5GameService.this, bundle.getInt("gameMode"));
            setOpenGameId(H5GameService.this, bundle.getString("openGameId"));
            setGameUrl(H5GameService.this, bundle.getString("url"));
            // The fields are still set here; the dialog only finishes the activity once its button
            // is pressed, and onCreate carries on to loadUserInfo meanwhile.
            if (StringUtils.isEmpty(getGameUrl(H5GameService.this))) {
                new AlertDialog.Builder(activity)
                        .setTitle("")
                        .setMessage("出现错误，请重新打开游戏")
                        .setPositiveButton("", (dialog, which) -> activity.finish())
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * Any denied permission leads to handleError code 2, which opens the settings page; an empty
     * result array counts as all granted and restarts onCreate.
     */
    public void onRequestPermissionsResult(int[] grantResults) {
        if (allGranted(grantResults)) {
            onCreate(activity);
        } else {
            handleError(activity, 2, "");
        }
    }

    /**
     * Returns true for an empty array, since no element is PERMISSION_DENIED.
     */
    public final boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Restores launch parameters only when the intent carries extras, then builds the views once a
     * user is available; with no stored user, loadUserInfo reports the error and the views are
     * never built.
     */
    public void onCreate(H5GameActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                restoreState(bundle);
            }
        }

        loadUserInfo(activity, userInfo -> setupGame(H5GameService.this, activity, userInfo));
    }

    public static void setupGame(H5GameService service, H5GameActivity activity, UserInfo userInfo) {
        service.initViews(activity, userInfo);
    }

    /**
     * The order matters: the layout must be set before findViewById, and the WebView field must be
     * assigned before anything calls dispatchMessage, which posts to it.
     */
    public final void initViews(H5GameActivity activity, UserInfo userInfo) {
        // 初始化视图
        activity.setContentView(R.layout.activity_h5_game);
        bannerContainer = activity.findViewById(R.id.banner_container);
        WebView webView = activity.findViewById(R.id.wvGameMain);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setWebView(webView);
        // Mode 2 requests sensor landscape before the page loads.
        if (gameMode == 2) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        configureWebView(webView, userInfo);
        webView.loadUrl(gameUrl);
        activity.findViewById(R.id.btnClose).setOnClickListener(v -> onBackPressed(true));
        activity.findViewById(R.id.btnRefresh).setOnClickListener(v -> onRefreshClicked());
        ViewGroup rootView = activity.findViewById(R.id.rootView);

        withGameConfig(this.activity, adConfig -> {
            // Skips ad view creation when the activity is already finishing or destroyed.
            if (DeviceUtils.isActivityDestroyed(getActivity(H5GameService.this))) {
                return;
            }

            AdListener listener = adConfig.getListener();
            if (listener instanceof AdView) {
                H5GameService.this.inLayout = true;
                // The finally block clears inLayout even if createView throws, so applyWindow goes
                // back to returning the window.
                try {
                    View adView = ((AdView) listener).createView(rootView.getContext());
                    if (adView != null) {
                        rootView.addView(adView);
                    }
                } finally {
                    H5GameService.this.inLayout = false;
                }
            }
        });
    }

    /**
     * With an unsubmitted score the user must confirm before refreshGame reloads; otherwise the
     * page reloads at once.
     */
    public void onRefreshClicked() {
        if (DeviceUtils.isActivityDestroyed(activity)) return;

        if (hasScoreToken()) {
            new AlertDialog.Builder(activity)
                    .setTitle("成绩没有提交")
                    .setMessage("您的本轮游戏成绩尚未提交，确定刷新？")
                    .setPositiveButton("", (dialog, which) -> refreshGame(H5GameService.this))
                    .setNegativeButton("", null)
                    .setCancelable(false)
                    .show();
        } else {
            reload();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void configureWebView(WebView webView, UserInfo userInfo) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // The media autoplay setter exists only from API 17, so autoplay without a user gesture is
        // enabled only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        // 可调试且类名未被混淆时开启 WebView 调试, 否则每秒强制关闭一次
        if (DeviceUtils.isDebuggable(activity)
                && "H5GameService".equals(H5GameService.class.getSimpleName())) {
            // Both the X5 WebView and the system WebView get the same debugging flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Otherwise debugging is switched off after one second and then again every second,
            // until destroy clears the handler's callbacks.
            handler.postDelayed(new Runnable() {
                // Keeps a reference to this anonymous Runnable so run can re-post the same object.
                Runnable self = this;
                @Override
                public void run() {
                    WebView.setWebContentsDebuggingEnabled(false);
                    android.webkit.WebView.setWebContentsDebuggingEnabled(false);
                    getHandler(H5GameService.this).postDelayed(self, 1000L);
                }
            }, 1000L);
        }

        jsBridge = new JsBridge(activity, this);
        // The page reaches the JsBridge under the name "gameBridge_core"; answers go back to it
        // through dispatchMessage.
        webView.addJavascriptInterface(jsBridge, "gameBridge_core");
        // GameWebViewClient receives the loaded user for page-load handling.
        webView.setWebViewClient(new GameWebViewClient(this, userInfo));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.error("nfGameConsole", "{}:{} sourceId:{}", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showAlert(message, result);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Below API 23 error pages are spotted by their title; for example "404 Not Found"
                // contains "404", so the view is blanked with about:blank.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && title != null) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        view.loadUrl("about:blank");
                    }
                }
            }
        });
    }

    /**
     * Null is treated as empty; empty data is not stored, and the dialog finishes the activity
     * only if it is the game activity. Otherwise the data goes to memory or to the
     * "savedUserGameData" preference, depending on the config.
     */
    public static void saveUserGameData(Activity activity, String data) {
        if (data == null) {
            data = "";
        }
        if (StringUtils.isEmpty(data)) {
            // The exception is only built so the log carries a stack trace and the thread name.
            Exception e = new Exception("saveSPUserGameData empty " + Thread.currentThread().getName());
            Log.i("nfGameService", e.getMessage(), e);
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage("无效的游戏数据")
                    .setPositiveButton("", (dialog, which) -> {
                        if (activity instanceof H5GameActivity) {
                            activity.finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
            return;
        }

        String finalData = data;
        withGameConfig(activity, gameConfig -> {
            if (gameConfig.isUseMemoryData()) {
                setUserGameData(finalData);
            } else {
                PrefsStore.put(activity, "savedUserGameData", finalData, true);
            }
        });
    }

    public static String setUserGameData(String data) {
        userGameData = data;
        return data;
    }

    /**
     * Removes the saved data from both stores, whichever mode is in use.
     */
    public static void clearSavedUserGameData(Context context) {
        PrefsStore.remove(context, "savedUserGameData");
        userGameData = null;
        Log.i("nfGameService", "removeSPUserGameData");
    }

    public H5GameService setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public static WebView getWebView(H5GameService manager) {
        return manager.webView;
    }

    public boolean hasScoreToken() {
        return scoreToken != null;
    }

    public void showAlert(String msg, JsResult result) {
        showMessage(msg, result, null);
    }

    /**
     * Sends rank and score to the JavaScript callback wrapped in a SizeInfo.
     */
    public void sendSizeInfo(String callback, long rank, long score) {
        dispatchMessage(callback, new SizeInfo(rank, score));
    }

    /**
     * Called when the game closes: stops pending handler work, wipes the saved game data, tells
     * the listener the game closed and tears down the WebView.
     */
    public void destroy() {
        destroyed = true;
        gameLaunching = false;
        handler.removeCallbacksAndMessages(null);
        clearSavedUserGameData(activity);
        // Reads the static field rather than calling getGameConfig, so no restore from preferences
        // and no toast happen during teardown.
        if (gameConfig != null) {
            gameConfig.getListener().onGameClose();
        }
        if (webView != null) {
            // The clients are detached before destroy so they get no further calls during
            // teardown.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    public void hideBanner() {
        // Runs only when a configuration is available; otherwise the banner stays as it is.
        withGameConfig(activity, gameConfig -> {
            getBannerContainer(H5GameService.this).setVisibility(View.GONE);
            getBannerContainer(H5GameService.this).removeAllViews();
        });
    }

    public static ViewGroup getBannerContainer(H5GameService service) {
        return service.bannerContainer;
    }

    /**
     * The container is made visible and positioned before BannerAdConsumer loads the ad into it.
     */
    public void showBannerAd(String callId, SdkMetadata metadata) {
        bannerContainer.setVisibility(View.VISIBLE);
        layoutBanner(metadata);

        withGameConfig(activity, new BannerAdConsumer(this, callId));
    }

    /**
     * The metadata's appId is read as the horizontal position and appKey as the vertical one, each
     * "0", "0.5" or "1".
     */
    public final void layoutBanner(SdkMetadata metadata) {
        String horizontalPosition = metadata.getAppId();
        String verticalPosition = metadata.getAppKey();

        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (ScreenUtils.isLandscape()) {
            bannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The banner height is a fifth and a half of the screen width, e.g. 800 dp wide gives
            // about 145 dp.
            bannerParams.height = ScreenUtils.dpToPx(ScreenUtils.getScreenWidthDp() / 5.5f);
            // Margins of half and of the full screen width, e.g. 400 dp and 800 dp for an 800 dp
            // wide screen.
            int horizontalMargin1 = ScreenUtils.dpToPx(ScreenUtils.getScreenWidthDp() / 2.0f);
            int horizontalMargin2 = ScreenUtils.dpToPx(ScreenUtils.getScreenWidthDp() / 1.0f);
            // The two positions are joined into one key, e.g. appId "0.5" and appKey "1" give
            // "0.5|1", top centre; a key not listed, such as "1|1", leaves gravity and margins
            // unset.
            switch (horizontalPosition + "|" + verticalPosition) {
                case "0|0":
                    // 左下
                    bannerParams.gravity = Gravity.BOTTOM | Gravity.START;
                    // Below API 17 there is no relative margin setter, so the absolute right or
                    // left margin is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        bannerParams.setMarginEnd(horizontalMargin2);
                    } else {
                        bannerParams.rightMargin = horizontalMargin2;
                    }
                    break;
                case "1|0":
                    // 右下
                    bannerParams.gravity = Gravity.BOTTOM | Gravity.END;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        bannerParams.setMarginStart(horizontalMargin2);
                    } else {
                        bannerParams.leftMargin = horizontalMargin2;
                    }
                    break;
                case "0|1":
                    // 左上
                    bannerParams.gravity = Gravity.TOP | Gravity.START;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        bannerParams.setMarginEnd(horizontalMargin2);
                    } else {
                        bannerParams.rightMargin = horizontalMargin2;
                    }
                    break;
                case "0.5|1":
                    // 上中
                    bannerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        bannerParams.setMarginStart(horizontalMargin1);
                        bannerParams.setMarginEnd(horizontalMargin1);
                    } else {
                        bannerParams.leftMargin = horizontalMargin1;
                        bannerParams.rightMargin = horizontalMargin1;
                    }
                    break;
                case "0.5|0":
                    // 下中
                    bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        bannerParams.setMarginStart(horizontalMargin1);
                        bannerParams.setMarginEnd(horizontalMargin1);
                    } else {
                        bannerParams.leftMargin = horizontalMargin1;
                        bannerParams.rightMargin = horizontalMargin1;
                    }
                    break;
            }
        } else {
            // In portrait only the vertical position counts; a value other than "0", "0.5" or "1"
            // leaves gravity unset.
            bannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bannerParams.height = ScreenUtils.dpToPx(ScreenUtils.getScreenWidthDp() / 5.5f);
            if ("0".equals(verticalPosition)) {
                // 底部
                bannerParams.gravity = Gravity.BOTTOM;
            } else if ("0.5".equals(verticalPosition)) {
                // 中间，居中
                bannerParams.gravity = Gravity.CENTER;
            } else if ("1".equals(verticalPosition)) {
                // 顶部
                bannerParams.gravity = Gravity.TOP;
            }
        }

        bannerContainer.setLayoutParams(bannerParams);
    }

    public void sendFlags(String callback, @NonNull FlagOptions flagOptions) {
        // Sends the two flags as separate arguments.
        dispatchMessage(callback, flagOptions.isEnabled(), flagOptions.isHidden());
    }

    public void sendCodeMessage(String callback, int code, String msg) {
        dispatchMessage(callback, code, msg);
        Logger.debug("nfGameService", "", callback, code, msg);
    }

    public void getLocalData(String callId) {
        // UserDataConsumer answers the game's call identified by callId.
        withGameConfig(activity, new UserDataConsumer(this, callId));
    }

    public void getHighScore(String callId) {
        // AdRequestConsumer answers the game's call identified by callId.
        withGameConfig(activity, new AdRequestConsumer(this, callId));
    }

    public void sendString(String callback, String value) {
        dispatchMessage(callback, value);
    }

    public void checkAd(String callId, int adType) {
        // AdPlayConsumer gets the ad type and the callId to answer.
        withGameConfig(activity, new AdPlayConsumer(this, adType, callId));
    }

    /**
     * Posts to the WebView so the script runs on its thread; the arguments are turned into a JSON
     * array and sent to bmh.dispatchMessageFromNative in the page through a javascript: URL.
     */
    public final void dispatchMessage(String functionName, Object... args) {
        // The catch handles only exceptions raised while posting, e.g. a null WebView before
        // initViews; errors inside run are not caught here.
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String json = JsonUtils.toJson(args);
                    // Single quotes in the data are backslash-escaped before encoding.
                    json = json.replace("'", "\\'");
                    json = String.format("", functionName, ScriptEncoder.encode(json));
                    if (DeviceUtils.isDebuggable(getActivity(H5GameService.this))) {
                        Logger.debug("nfGameService", "" + json);
                    }
                    getWebView(H5GameService.this).loadUrl("javascript:bmh.dispatchMessageFromNative(" + json + ")");
                }
            });
        } catch (Exception e) {
            Logger.error("nfGameService", e.getMessage());
        }
    }

    /**
     * The close button finishes at once and the hardware back key needs a second press, except
     * when an unsubmitted score makes the user confirm the exit in a dialog.
     */
    public void onBackPressed(boolean fromClose) {
        if (DeviceUtils.isActivityDestroyed(activity)) return;

        if (isConfirmExit()) {
            if (hasScoreToken()) {
                new AlertDialog.Builder(activity)
                        .setTitle("成绩没有提交")
                        .setMessage("您的本轮游戏成绩尚未提交，是否退出？")
                        .setPositiveButton("", (dialog, which) -> getActivity(H5GameService.this).finish())
                        .setNegativeButton("", null)
                        .setCancelable(false)
                        .show();
            } else if (fromClose) {
                activity.finish();
            } else {
                showExitHint("再按一次退出");
            }
        } else if (fromClose) {
            activity.finish();
        } else {
            showExitHint("         再按一次退出，\n记得提交成绩后再退出哦！");
        }
    }

    /**
     * Always true here, so the branches below that show the score reminder run only if a subclass
     * overrides it.
     */
    public boolean isConfirmExit() {
        return true;
    }

    /**
     * Example: a press at 10000 ms shows the toast and records the time; a press at 11500 ms (1500
     * < 2000) finishes, while one at 12500 ms shows the toast again.
     */
    public final void showExitHint(String message) {
        if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
            activity.finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // The activity handles the event first and its result is returned whatever the ad listener
        // does; listener errors are only logged.
        boolean handled = activity.superDispatchTouchEvent(event);
        try {
            if (touchActions.contains(event.getAction())) {
                withGameConfig(activity, adConfig -> {
                    AdListener listener = adConfig.getListener();
                    if (listener instanceof TouchAdListener) {
                        ((TouchAdListener) listener).dispatchTouchEvent(event);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("nfGameService", e.getMessage(), e);
        }
        return handled;
    }

    public void sendMessage(String callback, int code, String msg) {
        dispatchMessage(callback, code, msg);
    }

    public static boolean setSdkReady(boolean ready) {
        return sdkReady = ready;
    }

    /**
     * Serializable and written to the "appUserInfo" preference as JSON.
     */
    public static class UserInfo implements Serializable {
        public String userId;

        public String getUserId() {
            return userId;
        }

        public UserInfo setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public UserInfo setNickname(String nickname) {
            return this;
        }

        public UserInfo setAvatar(String avatar) {
            return this;
        }
    }

    @Nullable
    public static AdConfig getGameConfig(Activity activity) {
        // Locking on AdConfig.class makes the lazy restore run once even if several threads ask at
        // the same time.
        synchronized (AdConfig.class) {
            if (!sdkReady) {
                Toast.makeText(activity, new String(JsonUtils.fromJson("", byte[].class)), Toast.LENGTH_SHORT).show();
                return null;
            }

            if (gameConfig == null) {
                String data = PrefsStore.getString(activity, "h5GameConfig");
                // Without a stored config, the game activity shows an error dialog and finishes;
                // other activities get a toast; both get null.
                if (data == null) {
                    String msg = "请使用H5GameSdk.init方法初始化！";
                    if (activity instanceof H5GameActivity) {
                        handleError(activity, 1, msg);
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                    return null;
                }
                // Cached in the static field so later calls skip the preference read.
                gameConfig = AdConfigSerializer.deserialize(data);
                Log.i("nfGameService", "UseMemoryGameData： " + gameConfig.isUseMemoryData());
            }

            return gameConfig;
        }
    }

    public static void saveGameConfig(Context context, AdConfig config) {
        // Stores the config in memory and serialized in preferences, so getGameConfig can restore
        // it after the static field is lost.
        Preconditions.checkNotNull(config, "H5GameConfig不能为null");
        gameConfig = config;
        PrefsStore.put(context, "h5GameConfig", AdConfigSerializer.serialize(gameConfig));
    }

    public static void clearGameConfig() {
        gameConfig = null;
    }

    public static void saveUserInfo(Context context, SdkInfo userInfoRaw) {
        // Nickname and avatar are checked as well as the user ID, so any empty one throws before
        // anything is stored.
        Preconditions.checkNotNull(userInfoRaw, "登录游戏平台的用户不能为null");
        Preconditions.checkNotEmpty(userInfoRaw.getUserId(), "登录游戏平台的用户ID不能为空");
        Preconditions.checkNotEmpty(userInfoRaw.getNickname(), "登录游戏平台的用户昵称不能为空");
        Preconditions.checkNotEmpty(userInfoRaw.getAvatar(), "登录游戏平台的用户头像不能为空");

        userInfo = new UserInfo()
                .setUserId(userInfoRaw.getUserId())
                .setNickname(userInfoRaw.getNickname())
                .setAvatar(userInfoRaw.getAvatar());
        PrefsStore.put(context, "appUserInfo", JsonUtils.toJson(userInfo));
    }

    public final boolean isStarted() {
        return started;
    }

    /**
     * Clearing the flag also hides the banner.
     */
    public void setStarted(boolean started) {
        this.started = started;
        if (!started) {
            hideBanner();
        }
    }

    public static boolean isDestroyed(H5GameService service) {
        return service.destroyed;
    }

    public static int setGameMode(H5GameService service, int gameMode) {
        return service.gameMode = gameMode;
    }

    public static String setScoreToken(H5GameService service, String scoreToken) {
        return service.scoreToken = scoreToken;
    }

    /**
     * Runs the consumer at once on the calling thread only when a configuration is available;
     * otherwise it is skipped, and getGameConfig has already told the user why.
     */
    public static void withGameConfig(Activity activity, @NonNull Consumer<AdConfig> consumer) {
        AdConfig gameConfig = getGameConfig(activity);
        if (gameConfig != null) {
            consumer.accept(gameConfig);
        }
    }

    public static String setOpenGameId(H5GameService service, String openGameId) {
        return service.openGameId = openGameId;
    }

    public static String setGameId(H5GameService service, String gameId) {
        return service.gameId = gameId;
    }

    public static void loadUserInfo(Activity activity, Consumer<UserInfo> consumer) {
        if (userInfo == null) {
            try {
                // A missing or unreadable preference is ignored and handled below as "not logged
                // in".
                userInfo = JsonUtils.fromJson(PrefsStore.getString(activity, "appUserInfo"), UserInfo.class);
            } catch (Exception ex) {
                // ignore
            }
            if (userInfo == null) {
                String msg = "请使用H5GameSdk.login方法登录当前用户！";
                if (activity instanceof H5GameActivity) {
                    handleError(activity, 1, msg);
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }

                return;
            }
        }

        // Called at once on the calling thread, with the cached or restored user.
        consumer.accept(userInfo);
    }

    public void handleStartResult(boolean success, String message, String callback, String token) {
        // On failure only a toast appears and the callback is not called; on success the callback
        // gets no arguments.
        if (!success) {
            Toast.makeText(activity, "开局失败，本轮游戏成绩将无法提交：" + message, Toast.LENGTH_LONG).show();
        } else {
            dispatchMessage(callback);
        }
    }

    public static String getUserGameData() {
        return userGameData;
    }

    public static String setGameUrl(H5GameService service, String gameUrl) {
        return service.gameUrl = gameUrl;
    }

    public static String getGameId(H5GameService service) {
        return service.gameId;
    }

    public static boolean setInLayout(H5GameService service, boolean inLayout) {
        return service.inLayout = inLayout;
    }

    public void showMessage(String message, JsResult result, Runnable callback) {
        showMessage(activity, message, result, callback);
    }

    public static void showMessage(Activity activity, String message, Runnable callback) {
        showMessage(activity, message, null, callback);
    }

    /**
     * Runs on the UI thread and does nothing once the activity is destroyed; the dialog cannot be
     * cancelled, so the JsResult is confirmed and the callback run only through the button.
     */
    public static void showMessage(Activity activity, String message, JsResult result, Runnable callback) {
        activity.runOnUiThread(() -> {
            if (DeviceUtils.isActivityDestroyed(activity)) return;

            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton("", (dialog, which) -> {
                        if (result != null) {
                            result.confirm();
                        }
                        if (callback != null) {
                            callback.run();
                        }
                    })
                    .setCancelable(false)
                    .show();
        });
    }

    /**
     * Throws IllegalArgumentException, via getSavedUserGameData, when there is no config or no
     * saved data.
     */
    public final String getGameStartScript() throws IllegalArgumentException {
        String gameData = getSavedUserGameData();
        Logger.debug("nfGameService", "" + gameData);
        return "window.initLocalStorageServerData(\"" + ScriptEncoder.encode(gameData) + "\");";
    }

    @NonNull
    public final String getSavedUserGameData() throws IllegalArgumentException {
        AdConfig gameConfig = getGameConfig(activity);
        if (gameConfig == null) {
            throw new IllegalArgumentException("");
        }

        String gameData;
        // Memory mode reads the static field; otherwise the "savedUserGameData" preference, with
        // null when absent.
        if (gameConfig.isUseMemoryData()) {
            gameData = userGameData;
        } else {
            gameData = PrefsStore.getString(activity, "savedUserGameData", null);
        }
        if (StringUtils.isEmpty(gameData)) {
            throw new IllegalArgumentException("");
        }
        return gameData;
    }

    /**
     * Joins the bridge asset, the start script and two window variable assignments (device ID, app
     * user ID) with ";\n".
     */
    @NonNull
    public final String buildBridgeScript(String userId) {
        String bridgeScript;
        try {
            bridgeScript = readBridgeScript(activity);
            String startScript = getGameStartScript();
            String deviceIdScript = "window.nfgameAndroidUserId='" + DeviceUtils.getDeviceId(activity) + "'";
            String appUserIdScript = "window.nfgameAndroidAppGameUserId='" + userId + "'";
            bridgeScript += ";\n" + startScript + ";\n" + deviceIdScript + ";\n" + appUserIdScript  + ";\n";
        } catch (Exception e) {
            Log.e("nfGameService", e.getMessage(), e);
            bridgeScript = "";
            activity.runOnUiThread(() -> {
                if (DeviceUtils.isActivityDestroyed(getActivity(H5GameService.this))) return;

                new AlertDialog.Builder(getActivity(H5GameService.this))
                        .setTitle("")
                        .setMessage("")
                        .setPositiveButton("", (dialog, which) -> getActivity(H5GameService.this).finish())
                        .setCancelable(false)
                        .show();
            });
        }

        return bridgeScript;
    }

    public static H5GameActivity getActivity(H5GameService service) {
        return service.activity;
    }

    public static Handler getHandler(H5GameService service) {
        return service.handler;
    }

    /**
     * Opens the asset "webView_Bridge" and falls back to "webView_Bridge-mix.js" only when it is
     * not found; on any other error it returns null.
     */
    public final String readBridgeScript(Context context) {
        InputStream inputStream = null;
        try {
            try {
                String fileName = "webView_Bridge" + "";
                try {
                    inputStream = context.getAssets().open(fileName);
                } catch (FileNotFoundException e) {
                    inputStream = context.getAssets().open("webView_Bridge-mix.js");
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String readLine;
                while (true) {
                    readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    } else {
                        // In debuggable builds every line is kept, since the match is not checked
                        // then.
                        if (DeviceUtils.isDebuggable(context) || !readLine.matches("")) {
                            stringBuilder.append(readLine);
                            stringBuilder.append("\n");
                        }
                    }
                }
                bufferedReader.close();
                inputStream.close();
                return stringBuilder.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                return null;
            }
        } finally {
            // The stream is also closed here after a normal return or an error; a second close is
            // harmless.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isGameStarted(H5GameService service) {
        return service.isStarted();
    }

    public static void startLoader(Activity activity, Runnable runnable) {
        // LoginPageLoader runs the runnable, here SdkInitRunnable from openGame.
        new LoginPageLoader(activity, runnable).start();
    }

    public static String getGameUrl(H5GameService service) {
        return service.gameUrl;
    }

    public static String buildBridgeScript(H5GameService service, String userId) {
        return service.buildBridgeScript(userId);
    }

    public void startRound(String callback) {
        // The token is the current epoch time in milliseconds as a decimal string; any non-null
        // value marks the round unsubmitted.
        scoreToken = String.valueOf(System.currentTimeMillis());
        handleStartResult(true, "", callback, scoreToken);
    }

    public void playAd(final String callback, final int adType) {
        Logger.debug("nfGameService", "", callback, adType);
        // Each call builds a new SdkSession for this activity, config, ad type and callback, then
        // starts playback.
        withGameConfig(activity, gameConfig -> new SdkSession(getActivity(H5GameService.this), H5GameService.this, gameConfig, adType, callback).startPlay());
    }
}
