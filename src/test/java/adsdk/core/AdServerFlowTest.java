/*
 * Runs AdManager and H5GameListener against a local AdServer, checking what reaches callbacks and
 * what the server records. The server is started once for the class. Each test gets a fresh XMSdk
 * init, a new campaign fragment shared by AdManager and H5GameListener, and a game bean with a new
 * player id. Callbacks append to answers, and waitForAnswers drives the main looper until the
 * expected number of answers arrives.
 */
package adsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bx.xmsdk.CampaignFragment;
import com.bx.xmsdk.XMSdk;
import com.bx.xmsdk.bean.NFAdBean;
import com.bx.xmsdk.bean.NFGameBean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adserver.AdServer;
import app.sdk.api.AdListener;
import app.sdk.api.ResultGuard;

@RunWith(RobolectricTestRunner.class)
public class AdServerFlowTest {

    /**
     * Shared by every test; tests read the events it recorded by index.
     */
    static AdServer server;
    final List<String> answers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdServer.start(AdServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        XMSdk.init(RuntimeEnvironment.getApplication(), "app-key", "secret");
        AdManager.fragment = CampaignFragment.newInstance("consumer-1");
        H5GameListener.campaignFragment = AdManager.fragment;
        NFGameBean game = new NFGameBean();
        game.placeId = "place-1";
        game.gameId = "http://127.0.0.1:9/game/index.html";
        // nanoTime gives each test its own player, so game data saved in one test is not read back
        // in another.
        game.userId = "player-" + System.nanoTime();
        H5GameListener.gameInfo = game;
    }

    void waitForAnswers(int count) {
        long end = System.currentTimeMillis() + 5000;
        // Idling the main looper lets posted callbacks run under Robolectric. The loop stops at
        // the count or after five seconds, and the assert then reports any shortfall.
        while (answers.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(count, answers.size());
    }

    CampaignFragment.CallBack recorder() {
        return new CampaignFragment.CallBack() {
            @Override
            public void onSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failures are recorded as code and message joined by a space, the form the error
                // test compares against.
                answers.add(code + " " + msg);
            }
        };
    }

    @Test
    public void requestAdHandsServerAnswerToCallback() {
        AdManager.requestAd("place-1", 1, recorder());
        waitForAnswers(1);

        NFAdBean ad = JsonUtil.getInstance().fromJson(answers.get(0), NFAdBean.class);
        assertEquals(1, ad.hasAdvert);
        assertEquals("adCallback_place-1", ad.callBack);
        // The server's reply carries the fragment's consumer id inside eventReportJson.
        assertTrue(ad.eventReportJson.contains("\"consumerId\":\"consumer-1\""));
    }

    @Test
    public void serverErrorReachesFailurePath() {
        // With no app key the server rejects the request, and its code and message reach
        // onFailure.
        XMSdk.appKey = null;
        AdManager.requestAd("place-1", 1, recorder());
        waitForAnswers(1);

        assertEquals("40001 appKey is required", answers.get(0));
    }

    @Test
    public void reportEventSendsItsFields() {
        AdManager.platform = AdPlatform.SONGJIA;
        // A pending reward is set so the test can check that reportEvent clears it.
        AdManager.fragment.pendingReward = "{}";
        NFAdBean ad = new NFAdBean();
        ad.eventReportJson = "{\"adSeq\":7}";
        ad.callBack = "adCallback_place-1";
        int before = server.events.size();
        AdManager.reportEvent("place-1", 6, ad);
        long end = System.currentTimeMillis() + 5000;
        // Polls the server's event list directly, because this path delivers no callback to wait
        // on.
        while (server.events.size() == before && System.currentTimeMillis() < end) {
            Thread.yield();
        }

        Map<String, String> event = server.events.get(before);
        assertEquals("place-1", event.get("placeId"));
        assertEquals("app-key", event.get("appKey"));
        assertEquals("consumer-1", event.get("consumerId"));
        assertEquals("6", event.get("logType"));
        assertEquals("{\"adSeq\":7}", event.get("eventReportJson"));
        assertEquals("0", event.get("errorCode"));
        assertNull(AdManager.fragment.pendingReward);
    }

    @Test
    public void savedGameDataComesBackFromGet() {
        H5GameListener listener = new H5GameListener();
        listener.getUserGameData("place-1", stringRecorder());
        waitForAnswers(1);
        listener.saveUserGameData("place-1", "{\"level\":\"4\"}", (ok, msg) -> answers.add(ok + " " + msg));
        waitForAnswers(2);
        listener.getUserGameData("place-1", stringRecorder());
        waitForAnswers(3);

        // A new player first reads back "{}", then the save succeeds, and the next read returns
        // the saved JSON.
        assertEquals("[{}, true 保存成功, {\"level\":\"4\"}]", answers.toString());
    }

    @Test
    public void storedNoAdReplyFailsShowAdAtOnce() {
        // A default NFAdBean as the stored ad info makes showAd fail synchronously, without
        // waiting on the server.
        H5GameListener.adInfo = new NFAdBean();
        new H5GameListener().showAd(1, 0, new ResultGuard(null, null) {
            @Override
            public void reportFailure(String msg) {
                answers.add(msg);
            }
        });

        assertEquals("[奖励暂时发放完了，请稍后再来!]", answers.toString());
        // No reward may be left pending after that failure.
        assertFalse(H5GameListener.rewardPending);
    }

    AdListener.StringCallback stringRecorder() {
        return new AdListener.StringCallback() {
            @Override
            public void onSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void onFailure(String msg) {
                answers.add(msg);
            }
        };
    }
}
