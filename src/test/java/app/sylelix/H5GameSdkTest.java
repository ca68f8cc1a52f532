/*
 * Drives the H5 game SDK under Robolectric, with RecordingListener as the configured listener. The
 * tests cover config and user persistence, the login-to-launch path, the JavaScript bridge and the
 * WebView clients. RecordingListener logs every call in a static list and answers at once, so
 * tests compare the list's text against the expected order. setUp clears that list and the static
 * H5GameService state before each test, then initialises the SDK and stores a user, because these
 * statics otherwise carry over between tests in one JVM.
 */
package app.sylelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.nfgame.gamesdk.activity.H5GameActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;

import app.sdk.api.AdConfig;
import app.sdk.api.AdListener;
import app.sdk.api.ResultGuard;
import app.sdk.api.SdkEntry;
import app.sdk.api.SdkInfo;

@RunWith(RobolectricTestRunner.class)
public class H5GameSdkTest {

    /** A listener that records each call and answers it at once. */
    public static class RecordingListener implements AdListener {
        /**
         * Static because the SDK is given the listener class, not an instance, so tests can only
         * reach the calls this way.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public void getUserGameData(String gameId, StringCallback callback) {
            calls.add("getUserGameData " + gameId);
            callback.onSuccess("{\"level\":\"2\"}");
        }

        @Override
        public void onGameClose() {
            calls.add("onGameClose");
        }

        @Override
        public void showBanner(ViewGroup parent, VoidCallback callback) {
            calls.add("showBanner");
            callback.onSuccess();
        }

        @Override
        public void showAd(int adType, int orientation, ResultGuard guard) {
            calls.add("showAd " + adType);
            // Every ad play is answered through the guard as a success.
            guard.reportSuccess();
        }

        @Override
        public void checkAd(int adType, ResultCallback callback) {
            calls.add("checkAd " + adType);
            callback.onResult(true);
        }

        @Override
        public void getUserScoreRank(String gameId, AdRewardCallback callback) {
            calls.add("getUserScoreRank");
            callback.onReward(new AdRewardInfo().setRank(3).setScore(70));
        }

        @Override
        public void showRankDialog(String gameId, AdCallbackMarker marker) {
            calls.add("showRankDialog");
        }

        @Override
        public void submitRanking(String gameId, AdRequest request, AdPlayCallback callback) {
            calls.add("submitRanking " + request.getScore() + " " + request.getOpenGameId() + " " + request.force);
            // Echoes the request back: the open game id as nickname, and the same score.
            callback.onResult(new AdSizeBuilder().setNickname(request.getOpenGameId()).setScore(request.getScore()));
        }

        @Override
        public void openGame(String gameId, SuccessCallback callback) {
            calls.add("openGame " + gameId);
            // This URL comes back as the launch intent's "url" extra in the login test.
            callback.onSuccess("http://127.0.0.1:9/game/index.html");
        }

        @Override
        public void saveUserGameData(String gameId, String data, ErrorCallback callback) {
            calls.add("saveUserGameData " + data);
            callback.onResult(true, "ok");
        }
    }

    Activity activity;

    @Before
    public void setUp() {
        RecordingListener.calls.clear();
        // Clearing config and user means later reads must restore them rather than reuse cached
        // values.
        H5GameService.gameConfig = null;
        H5GameService.userInfo = null;
        H5GameService.gameLaunching = false;
        H5GameService.sdkReady = true;
        // Set beforehand so that init skips X5's environment set-up, whose core downloader would
        // go out to the network.
        SdkEntry.appContext = RuntimeEnvironment.getApplication();
        SdkEntry.init(RuntimeEnvironment.getApplication(),
                new AdConfig.AdConfigBuilder().setListenerClass(RecordingListener.class).build());
        SdkEntry.setInfo(RuntimeEnvironment.getApplication(),
                new SdkInfo().setUserId("user-1").setNickname("Nick").setAvatar("http://127.0.0.1:9/a.png"));
        // A plain Activity acts as the caller, so started activities can be read from its shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void configAndUserSurviveInPreferences() {
        // The statics are nulled again so getGameConfig and loadUserInfo must rebuild them from
        // what setUp saved.
        H5GameService.gameConfig = null;
        H5GameService.userInfo = null;
        assertEquals(RecordingListener.class, H5GameService.getGameConfig(activity).getListenerClass());
        List<String> users = new ArrayList<>();
        H5GameService.loadUserInfo(activity, user -> users.add(user.getUserId()));
        assertEquals("[user-1]", users.toString());
    }

    @Test
    public void successfulLoginOpensGameActivityWithExtras() {
        // The runnable carries game mode 2, the game id and the open game id that the launch
        // intent is expected to hold.
        LoginPageLoader loader = new LoginPageLoader(activity, new SdkInitRunnable(activity, 2, "game-7", "open-9"));
        // A code of "1" counts as a successful login. The handler then asks the listener for game
        // data and the game URL before launching.
        HttpUtils.parseJson("{\"code\":\"1\",\"msg\":\"ok\"}", new ApiResponseHandler(loader));
        // Runs the posted work so the calls and the started activity are in place before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Game data is fetched before the game URL, and only these two listener calls happen.
        assertEquals("[getUserGameData game-7, openGame game-7]", RecordingListener.calls.toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("gameMode", 0));
        assertEquals("game-7", intent.getStringExtra("gameId"));
        assertEquals("open-9", intent.getStringExtra("openGameId"));
        assertEquals("{\"level\":\"2\"}", intent.getStringExtra("userGameData"));
        assertEquals("http://127.0.0.1:9/game/index.html", intent.getStringExtra("url"));
    }

    @Test
    public void failedLoginResetsLaunchingState() {
        // After startGame with an empty open game id, the launching flag must be clear.
        SdkEntry.startGame(activity, 1, "game-7", "");
        assertFalse(H5GameService.gameLaunching);

        // The flag is set by hand so the failure path can be seen clearing it.
        H5GameService.gameLaunching = true;
        LoginPageLoader loader = new LoginPageLoader(activity, new SdkInitRunnable(activity, 1, "game-7", "open-9"));
        // Code 0 counts as a failed login, and its msg is shown as a toast.
        HttpUtils.parseJson("{\"code\":0,\"msg\":\"account locked\"}", new ApiResponseHandler(loader));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("account locked", ShadowToast.getTextOfLatestToast());

        assertFalse(H5GameService.gameLaunching);
        // A failed login makes no listener call.
        assertTrue(RecordingListener.calls.isEmpty());
    }

    @Test
    public void pageCallsReachTheListener() {
        Intent intent = new Intent(activity, H5GameActivity.class)
                .putExtra("gameId", "game-7").putExtra("openGameId", "open-9")
                .putExtra("url", "http://127.0.0.1:9/game/index.html");
        // Saved before the activity starts; the bridge's saveLocalData replaces it below.
        H5GameService.saveUserGameData(activity, "{}");
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
        JsBridge bridge = game.service.jsBridge;

        // callNative takes a call id, a method name and a JSON array of arguments. Each call here
        // maps to one listener method, in the order asserted below.
        bridge.callNative("c1", "checkAd", "[1]");
        bridge.callNative("c2", "playAd", "[1]");
        // showBannerAd's argument is itself a JSON string inside the array, so its quotes are
        // escaped twice.
        bridge.callNative("c3", "showBannerAd", "[\"{\\\"appId\\\":\\\"0\\\",\\\"appKey\\\":\\\"0\\\"}\"]");
        bridge.callNative("c4", "saveLocalData", "[\"{\\\"level\\\":\\\"5\\\"}\"]");
        bridge.callNative("c5", "getLocalData", "[]");
        // The score comes from the page, while the open game id comes from the intent; force stays
        // false.
        bridge.callNative("c6", "submitRanking", "[120]");
        bridge.callNative("c7", "getHighScore", "[]");

        assertEquals("[checkAd 1, showAd 1, showBanner, saveUserGameData {\"level\":\"5\"}, "
                + "getUserGameData game-7, submitRanking 120 open-9 false, getUserScoreRank]", RecordingListener.calls.toString());
        // saveLocalData also updated the service's own saved copy, not only the listener's.
        assertEquals("{\"level\":\"5\"}", game.service.getSavedUserGameData());
    }

    @Test
    public void pageAlertIsConfirmedAndSubresourceErrorKeepsPage() {
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class,
                new Intent(activity, H5GameActivity.class).putExtra("url", "http://127.0.0.1:9/")).setup().get();
        WebView webView = game.service.webView;
        List<String> results = new ArrayList<>();
        // Calls the chrome client's alert hook directly. The dialog it shows must confirm the
        // JsResult when its positive button is clicked.
        webView.getWebChromeClient().onJsAlert(webView, "http://127.0.0.1:9/", "hi", new JsResult() {
            @Override
            public void cancel() {
                results.add("cancel");
            }

            @Override
            public void confirm() {
                results.add("confirm");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm]", results.toString());

        // A separate client over the same service exercises the error hook.
        GameWebViewClient client = new GameWebViewClient(game.service, H5GameService.userInfo);
        // The proxy answers getUrl with an image address and false for every other method.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse("http://127.0.0.1:9/a.png") : false);
        // An error on a sub-resource such as this image must not mark the page as failed.
        client.onReceivedError(webView, image, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net error";
            }
        });
        assertFalse(client.hasError);
    }

    @Test
    public void bridgeScriptCarriesSavedDataAsJsString() {
        // The saved data already escapes a quote inside JSON, so the script has to escape it again
        // as a JS string literal.
        H5GameService.saveUserGameData(activity, "{\"name\":\"a\\\"b\"}");
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class,
                new Intent(activity, H5GameActivity.class).putExtra("url", "http://127.0.0.1:9/")).setup().get();

        String script = game.service.buildBridgeScript("user-1");
        assertTrue(script.contains("dispatchMessageFromNative"));
        // The data is passed as a single JS string argument, with each quote and backslash escaped
        // once more.
        assertTrue(script.contains("window.initLocalStorageServerData(\"{\\\"name\\\":\\\"a\\\\\\\"b\\\"}\");"));
        // The user id passed in becomes a global on window.
        assertTrue(script.contains("window.nfgameAndroidAppGameUserId='user-1'"));
    }
}
