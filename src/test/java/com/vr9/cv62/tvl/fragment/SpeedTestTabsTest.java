/*
 * Runs the two speed-measuring tabs of MainActivity against a SpeedTestServer. The measurements
 * run on real threads, so the tests mix Robolectric's main looper with wall-clock waits: waitFor
 * idles the looper and sleeps until a condition holds or 60 s pass. Each test opens MainActivity
 * with or without location permission and switches tabs by clicking. Results are read from the
 * fragments' text views and testing flags, and the server's per-site byte counters and ping count
 * show which site was used. tearDown releases only what a test created.
 */
package com.vr9.cv62.tvl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import speedtest.SpeedTestServer;

/**
 * Both tabs measure against the speed-test stand-in (stubs/speedtest) as MainActivity opens them.
 * The JVM must trust the stand-in through -Djavax.net.ssl.trustStore (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTabsTest {
    /**
     * Both location permissions, granted together when a test opens MainActivity with location
     * allowed.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private SpeedTestServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A fresh default EventBus: screens of earlier tests in this JVM may still be subscribed.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault call builds a new bus.
        bus.set(null, null);
    }

    @After
    public void tearDown() {
        // Each resource is released only if the test created it, since a field stays null
        // otherwise.
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock because the runs happen on real threads. Idling between
        // sleeps delivers the UI updates those threads post to the main looper.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            Thread.sleep(50);
        }
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private static double number(View root, int id) {
        String text = ((TextView) root.findViewById(id)).getText().toString();
        // Cuts the text at the first character that is neither a digit nor a dot, so a text like
        // 12.5ms parses as 12.5. A text that starts with such a character becomes empty and
        // parseDouble throws.
        return Double.parseDouble(text.replaceAll("[^0-9.].*", ""));
    }

    /** Clicks a fragment button; fragment clicks closer than 500 ms apart are dropped. */
    private void click(int id) throws InterruptedException {
        // 600 ms keeps a margin over the 500 ms window.
        Thread.sleep(600);
        view(id).performClick();
        idle();
    }

    private void openMain(boolean locationGranted) {
        if (locationGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        // The accelerator is the first tab, or the second when the campaign home tab is there.
        if (!main.acceleratedFragment.isAdded()) showTab(R.id.rl_main_accelerate);
    }

    private void showTab(int id) {
        view(id).performClick();
        idle();
    }

    @Test
    public void acceleratorTabMeasuresAgainstTheNearestServer() throws Exception {
        // The server starts before the activity, so the tab's automatic first run finds it.
        server = SpeedTestServer.start();
        openMain(true);
        View accel = main.acceleratedFragment.getView();
        // The testing panel turns GONE when the run ends.
        waitFor(() -> accel.findViewById(R.id.csl_testing).getVisibility() == View.GONE);
        assertTrue(number(accel, R.id.tv_delay) > 0);
        assertTrue(number(accel, R.id.tv_download) > 0);
        assertTrue(number(accel, R.id.tv_upload) > 0);
        // Shanghai is nearest to the client (Hangzhou): only it was downloaded from and uploaded to.
        assertTrue(server.site(2).downloadedBytes.get() > 0 && server.site(2).uploadedBytes.get() > 0);
        // Sites 1 and 3 must have moved no bytes in either direction.
        assertEquals(0, server.site(1).downloadedBytes.get() + server.site(3).downloadedBytes.get()
                + server.site(1).uploadedBytes.get() + server.site(3).uploadedBytes.get());
        // At least three pings reached the server during the run.
        assertTrue(server.pings.get() >= 3);
    }

    @Test
    public void failedRunLetsTheNextStartAndResultsReachTheAcceleratorTab() throws Exception {
        openMain(true); // no server yet: the accelerator's own run finds no server list
        // The testing flag drops back to false once the failed run ends.
        waitFor(() -> !main.acceleratedFragment.testing);
        assertEquals(View.GONE, main.acceleratedFragment.getView().findViewById(R.id.csl_testing).getVisibility());
        showTab(R.id.rl_main_general);
        WIFITestSpeedFragment speed = main.speedTestFragment;
        click(R.id.tv_start_test_speed);
        waitFor(() -> !speed.testing);
        // A failed run shows the unstable-network toast and brings back the start button, so
        // another start is possible.
        assertEquals(main.getString(R.string.network_is_unstable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.tv_start_test_speed).getVisibility());

        // Starting the server now lets the next run succeed without reopening the activity.
        server = SpeedTestServer.start();
        click(R.id.tv_start_test_speed);
        waitFor(() -> speed.getView().findViewById(R.id.csl_result).getVisibility() == View.VISIBLE);
        View result = speed.getView();
        assertTrue(number(result, R.id.tv_delay) > 0);
        assertTrue(number(result, R.id.tv_download) > 0);
        assertTrue(number(result, R.id.tv_upload) > 0);

        View accel = main.acceleratedFragment.getView();
        TextView delay = accel.findViewById(R.id.tv_delay);
        TextView download = accel.findViewById(R.id.tv_download);
        // The accelerator tab shows the same delay and download texts as the speed tab's result;
        // its upload is only checked to be positive.
        assertEquals(((TextView) result.findViewById(R.id.tv_delay)).getText(), delay.getText());
        assertEquals(((TextView) result.findViewById(R.id.tv_download)).getText(), download.getText());
        assertTrue(number(accel, R.id.tv_upload) > 0);

        // Accelerate: the reward of the (stand-in) video ad opens the accelerating panel with gains.
        showTab(R.id.rl_main_accelerate);
        click(R.id.rtl_accelerate);
        assertEquals(View.VISIBLE, accel.findViewById(R.id.csl_accelerate).getVisibility());
        assertEquals(View.GONE, accel.findViewById(R.id.csl_man).getVisibility());
        // The accelerated download figure must be higher than the measured one.
        assertTrue(number(accel, R.id.tv_download_accelerate) > number(accel, R.id.tv_download));
        // Stop swaps the two panels back.
        click(R.id.tv_stop);
        assertEquals(View.VISIBLE, accel.findViewById(R.id.csl_man).getVisibility());
        assertEquals(View.GONE, accel.findViewById(R.id.csl_accelerate).getVisibility());
    }

    /**
     * Detaching and then attaching in two immediate commits destroys and rebuilds the fragment's
     * view, while the fragment instance and its fields survive.
     */
    private void recreateView(Fragment fragment) {
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
    }

    @Test
    public void stalledServerListEndsTheRunsAndRecreatedViewsStartAgain() throws Exception {
        // Takes connections and never answers: the server list does not come.
        try (ServerSocket stalled = new ServerSocket(SpeedTestServer.DEFAULT_PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            // The socket binds the default port on loopback with a backlog of 50, so connections
            // are accepted but never answered. try-with-resources closes it when the test ends.
            openMain(true);
            AcceleratedFragment accel = main.acceleratedFragment;
            recreateView(accel);
            // After the view is rebuilt during the stalled run, testThread is still set.
            assertNotNull(accel.testThread);
            showTab(R.id.rl_main_general);
            WIFITestSpeedFragment speed = main.speedTestFragment;
            click(R.id.tv_start_test_speed);
            recreateView(speed);
            click(R.id.tv_start_test_speed);
            // A second start on the rebuilt view also leaves testThread set.
            assertNotNull(speed.testThread);

            waitFor(() -> !accel.testing && !speed.testing); // about 15 s
            // Both runs end through the failure path, shown by the toast and the visible start
            // button.
            assertEquals(main.getString(R.string.network_is_unstable), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, view(R.id.tv_start_test_speed).getVisibility());
        }
    }

    @Test
    public void refusedLocationShowsThePanelAndGrantingStartsTheTest() throws Exception {
        // Without location permission, opening the speed tab shows a dialog, and denying it shows
        // the no-permission panel.
        openMain(false);
        showTab(R.id.rl_main_general);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvDeny).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.csl_no_permission).getVisibility());

        click(R.id.tv_collect);
        // tv_collect makes the activity ask for location with request code 1011.
        assertEquals(1011, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // The result is handed to the activity directly. It must hide the panel and start a run at
        // once, showing the scannering text as the state.
        main.onRequestPermissionsResult(1011, LOCATION, new int[]{0, 0});
        assertEquals(View.GONE, view(R.id.csl_no_permission).getVisibility());
        assertTrue(main.speedTestFragment.testing);
        assertEquals(main.getString(R.string.scannering), ((TextView) view(R.id.tv_state)).getText().toString());
        waitFor(() -> !main.speedTestFragment.testing); // no server: the run ends
    }
}
