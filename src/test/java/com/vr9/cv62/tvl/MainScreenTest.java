/*
 * Exercises MainActivity under Robolectric: its bottom tabs, the double back press, the settings
 * entries, two static pages, the campaign page and the notification-permission prompt. Helpers
 * launch the activity and drain the intents it starts along the way. Clicks go through a helper
 * that first resets the click debounce so each click counts. Started intents are read back from
 * the application's shadow. The XiaoManUiBean singleton is cleared before every test; within this
 * class only withMaterial fills it, which decides whether campaign entries exist.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bx.xmsdk.bean.MaterialBean;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.XiaoManUiBean;
import com.vr9.cv62.tvl.xiaoman.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MainActivity as the splash opens it: tabs, back, settings, static pages, campaign page and the
 * notification prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the shared singleton so one test's materials cannot leak into the next one.
        XiaoManUiBean.setInstance(null);
    }

    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the pending main-looper work, then the empty loop body pops every intent started
        // during launch. Later reads then see only intents caused by the test's own clicks.
        StartFlowTest.idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return controller;
    }

    private MainActivity launchMain() {
        return launch().get();
    }

    private Intent clickAndGetStarted(Context host, int id) {
        BaseActivity.lastClickTime = 0; // the 500 ms click debounce runs on the wall clock
        BaseFragment.lastClickTime = 0;
        // host must be an Activity because of the cast; the lookup searches the whole window,
        // fragment views included.
        View view = ((android.app.Activity) host).findViewById(id);
        view.performClick();
        StartFlowTest.idle();
        // Returns null when the click started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Installs one material under place 8303 as the singleton, so the mascot entry and its place
     * extra exist. The material path is a resource URI to the app's own launcher icon.
     */
    private static void withMaterial() {
        MaterialBean bean = new MaterialBean();
        bean.placeId = "8303";
        bean.placeMaterialId = "8303-pm-1";
        bean.materialId = "8303-m-1";
        bean.materialPath = "android.resource://com.vr9.cv62.tvl/mipmap/ic_launcher_round";
        XiaoManUiBean holder = new XiaoManUiBean();
        holder.setMaterialBeans(new ArrayList<>(Collections.singletonList(bean)));
        XiaoManUiBean.setInstance(holder);
    }

    @Test
    public void tabsShowOneFragmentAndMarkTheirTab() {
        MainActivity main = launchMain();
        assertEquals(View.GONE, main.rl_main_home.getVisibility()); // no materials: no Home tab
        assertTrue(main.rbt_main_accelerate.isChecked());
        assertTrue(main.acceleratedFragment.isVisible());

        // The returned intent is ignored; the helper is used here only for its debounce reset and
        // looper idling.
        clickAndGetStarted(main, R.id.rl_main_setting);
        assertTrue(main.rbt_main_setting.isChecked());
        assertFalse(main.rbt_main_accelerate.isChecked());
        assertTrue(main.settingFragment.isVisible());
        assertFalse(main.acceleratedFragment.isVisible());

        clickAndGetStarted(main, R.id.rl_main_general);
        assertTrue(main.rbt_main_general.isChecked());
        assertTrue(main.speedTestFragment.isVisible());
        assertFalse(main.settingFragment.isVisible());
    }

    @Test
    public void secondBackWithinTheIntervalExits() {
        MainActivity main = launchMain();
        // The first press only shows the toast and records its time in lastBackPressTime.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.press_exit_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.lastBackPressTime -= 2500; // too late: this press only warns again
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // This press follows the previous one at once, inside the interval, so the activity
        // finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsEntriesOpenTheirPages() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.viewTag.getVisibility()); // privacy policy not opened yet
        clickAndGetStarted(main, R.id.rl_main_setting);
        TextView version = main.findViewById(R.id.tv_about_version);
        // Only the prefix is checked; whatever follows the slash may vary.
        assertTrue(version.getText().toString().startsWith("Version 1.0.0 / "));
        assertEquals(ContactUsActivity.class.getName(), clickAndGetStarted(main, R.id.rl_setting_score).getComponent().getClassName());
        assertEquals(PrecautionsActivity.class.getName(), clickAndGetStarted(main, R.id.rl_about_notice).getComponent().getClassName());
        Intent privacy = clickAndGetStarted(main, R.id.rl_test_google);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://example.com/privacy-policy.html", privacy.getDataString());
        // Pausing and resuming runs the resume logic again, which now hides the marker because the
        // privacy page was opened.
        controller.pause().resume();
        assertEquals(View.GONE, main.viewTag.getVisibility());
        Intent agreement = clickAndGetStarted(main, R.id.rl_setting_invited);
        assertEquals("https://example.com/user-agreement.html", agreement.getDataString());
    }

    @Test
    public void contactAndNoticePagesShowTheirTextsAndCloseOnBack() {
        for (Class<? extends android.app.Activity> page : new Class[]{ContactUsActivity.class, PrecautionsActivity.class}) {
            android.app.Activity activity = Robolectric.buildActivity(page).setup().get();
            assertEquals("Copyright © 示例工作室", ((TextView) activity.findViewById(R.id.tv_copyright)).getText().toString());
            clickAndGetStarted(activity, R.id.iv_back);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void mascotOpensTheCampaignPageWhichRelaysVideoAds() {
        withMaterial();
        MainActivity main = launchMain();
        clickAndGetStarted(main, R.id.rl_main_general);
        // The mascot sits in the speed-test tab, so that tab is opened first. The intent carries
        // the material's place id as mPlaceId.
        Intent game = clickAndGetStarted(main, R.id.iv_xiaoman_speed);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("8303", game.getStringExtra("mPlaceId"));

        GameActivity page = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        StartFlowTest.idle();
        assertEquals("边玩边赚", page.tv_title.getText().toString());
        // Clicking the fragment's button1 goes through the video-ad path, and the outcome is
        // recorded in videoResults under key 8303-1 as close.
        page.campaignFragment.requireView().findViewById(android.R.id.button1).performClick();
        StartFlowTest.idle();
        assertEquals("close", page.campaignFragment.videoResults.get("8303-1"));

        clickAndGetStarted(page, R.id.iv_close);
        assertTrue(page.isFinishing());
        assertTrue(PreferenceUtil.getBoolean("banAd", false)); // no hot-start ad on the way back
    }

    /**
     * Collects every dialog shown so far in the test whose tvContent starts with the prompt
     * prefix. Because the list covers the whole test, the count below spans both launches.
     */
    private static List<Dialog> notificationPrompts() {
        List<Dialog> prompts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.tvContent);
            if (content != null && content.getText().toString().startsWith("通知权限")) prompts.add(dialog);
        }
        return prompts;
    }

    @Test
    public void notificationPromptShowsOnceADay() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled the prompt is due; 300 ms of looper time lets its delayed
        // display run.
        shadowOf(manager).setNotificationsEnabled(false);
        launchMain();
        StartFlowTest.idleFor(300);
        assertEquals(1, notificationPrompts().size());
        Dialog prompt = notificationPrompts().get(0);
        prompt.findViewById(R.id.tvAllow).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // tvAllow both opens the app's notification settings and dismisses the prompt.
        assertFalse(prompt.isShowing());

        launchMain(); // the same day: no second prompt
        StartFlowTest.idleFor(300);
        // Still one, because the list holds every matching dialog of the test; a second prompt
        // would make the count two.
        assertEquals(1, notificationPrompts().size());
    }
}
