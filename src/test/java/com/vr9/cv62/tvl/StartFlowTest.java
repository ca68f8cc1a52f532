/*
 * Drives SplashActivity and its neighbours through the start paths. These cover the privacy dialog
 * accepted and refused, the permission request with code 1315, an entry carrying a url extra, the
 * ad shown on return from the background, and locally posted notifications. Remote parameters live
 * in BFYConfig.params: setParam loads and overrides them, and tearDown nulls them so each test
 * loads them again. App.launchSource is reset before every test. The static idle helpers are also
 * used by other tests in this package.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.common.AppUtils;
import app.util.PrefStore;

/**
 * The start flow from SplashActivity with the manifest's App: privacy, permissions, splash ad,
 * notification entry, hot start and local notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Passed back as the answer to the splash's request; the result arrays below match these names
     * by index.
     */
    private final String[] phonePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        App.launchSource = 0;
    }

    @After
    public void tearDown() {
        BFYConfig.params = null; // reload the stand-in's settings for the next test
    }

    /** Overrides one remote parameter the stand-in read from its settings file. */
    static void setParam(String key, String value) {
        // Reading any key first makes sure params has been loaded before one entry is overwritten,
        // since tearDown leaves it null.
        BFYConfig.getParam(key, "");
        BFYConfig.params.setProperty(key, value);
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper clock forward and runs the delayed tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void acceptingPrivacyAndPermissionsReachesMainActivity() {
        setParam("tenseCity", "true"); // the privacy dialog shows in "tense city" mode
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tvKnow));
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.tvContent)).getText().toString().contains("隐私政策"));

        click(dialog, R.id.tvKnow);
        // Accepting stores the version name; the refusal test checks that this value stays empty.
        assertEquals("1.0.0", PreferenceUtil.getString("app_version", ""));
        assertTrue(App.getInstance().adReady);
        assertEquals(1315, shadowOf(splash).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(phonePermissions);
        // Each 0 is PERMISSION_GRANTED, one per requested permission.
        splash.onRequestPermissionsResult(1315, phonePermissions, new int[]{0, 0, 0});
        idle();
        assertTrue(PreferenceUtil.getBoolean("PhoneState", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingPrivacyTwiceFinishesTheSplash() {
        // Review mode also makes the privacy dialog appear.
        setParam("reviewState", "true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        click(first, R.id.tvRefuse);
        Dialog second = ShadowDialog.getLatestDialog();
        // The first refusal shows a second, different dialog instead of closing the splash.
        assertTrue(second != first && second.isShowing());
        click(second, R.id.tvRefuse);
        assertTrue(splash.isFinishing());
        // After the second refusal nothing is stored and no activity is started.
        assertEquals("", PreferenceUtil.getString("app_version", ""));
        assertNull(nextStarted());
    }

    @Test
    public void deniedPermissionStillReachesMainActivity() {
        // Not in review, ads on, no tense city: the privacy step passes without a dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(1315, shadowOf(splash).getLastRequestedPermission().requestCode);
        int denied = PackageManager.PERMISSION_DENIED;
        // A denial still leads on to MainActivity but leaves the PhoneState flag unset.
        splash.onRequestPermissionsResult(1315, phonePermissions, new int[]{denied, denied, denied});
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(!PreferenceUtil.getBoolean("PhoneState", false));
    }

    @Test
    public void notificationExtrasOpenTheUrlInTheApp() {
        // Storing the current version name ahead of time lets the splash skip the privacy dialog.
        PreferenceUtil.put("app_version", AppUtils.getAppVersionName(app));
        Intent start = new Intent(app, SplashActivity.class)
                .putExtra("url", "http://127.0.0.1/news.html").putExtra("title", "News");
        Robolectric.buildActivity(SplashActivity.class, start).setup();
        idleFor(11000); // the ad SDK was not started in this process: waitForAppInit times out
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Built from the splash's intent, MainActivity forwards the url extra and opens
        // UrlActivity.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent url = nextStarted();
        assertEquals(UrlActivity.class.getName(), url.getComponent().getClassName());
        // This entry path leaves launchSource at 0.
        assertEquals(0, App.launchSource);
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, url).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/news.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSplashAd() throws InterruptedException {
        // Marks the ad as ready without going through the privacy step.
        App.getInstance().adReady = true;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Discards the intent started during launch so the next read sees only the ad.
        nextStarted();
        main.pause().stop();
        Thread.sleep(800); // App throttles on the wall clock: no ad within 700 ms
        main.restart().resume();
        idleFor(200);
        Intent ad = nextStarted();
        assertEquals(SplashAdActivity.class.getName(), ad.getComponent().getClassName());

        SplashAdActivity adActivity = Robolectric.buildActivity(SplashAdActivity.class, ad).setup().get();
        idle();
        assertTrue(adActivity.isFinishing()); // the stand-in's splash ad is skipped at once

        // With adReady false, a fresh SplashAdActivity also finishes at once.
        App.getInstance().adReady = false;
        assertTrue(Robolectric.buildActivity(SplashAdActivity.class).setup().get().isFinishing());
    }

    @Test
    public void localNotificationsFollowTheParamsListAndTheDailyMaximum() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityController<ContactUsActivity> page = Robolectric.buildActivity(ContactUsActivity.class).setup();
        page.pause().stop(); // to the background: App hands on to ServiceStarter
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The first trip to the background posts exactly one notification, with this title.
        assertEquals("Wi-Fi check", notification.extras.getString(Notification.EXTRA_TITLE));

        manager.cancelAll();
        page.restart().stop(); // back and away again within 10 minutes: nothing
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Backdating lastPushTime by 11 minutes clears the 10-minute gap. Setting today's counter
        // to 5, the daily maximum, then leaves the count as the only thing that blocks this
        // attempt.
        PrefStore.getInstance().putLong("lastPushTime", System.currentTimeMillis() - 11 * 60 * 1000);
        // The daily counter is keyed by today's formatted date.
        PrefStore.getInstance().putInt(AppUtils.formatDate(System.currentTimeMillis()), 5);
        page.restart().stop(); // daily maximum (5) reached: nothing
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
