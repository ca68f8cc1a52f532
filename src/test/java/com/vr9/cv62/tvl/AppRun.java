/*
 * Drives the whole start sequence in one test and mostly prints screens instead of asserting. The
 * splash is set up first, then an optional privacy dialog is accepted and the permission request
 * is answered. Next it polls the splash for the activity it starts and builds that activity from
 * the intent. Each screen is printed by walking the visible view tree and joining its non-empty
 * texts.
 */
package com.vr9.cv62.tvl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host, Robolectric (README: "Start the app"): launches SplashActivity
 * through the manifest's App, accepts the privacy dialog, grants the permissions it asks for, and
 * prints each screen it reaches (activity name and visible texts), ending on MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        print(splash);

        // Whether the privacy dialog appears depends on the remote parameters, so both branches
        // are handled.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            print("privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tvKnow).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("== privacy dialog accepted");
        } else {
            System.out.println("== no privacy dialog: the stand-in's parameters say not in review, ads on, no tense city");
        }

        // This only runs if the splash actually asked for permissions. The granted array holds
        // PERMISSION_GRANTED for each requested name, index by index. 1315 is the request code the
        // other start-flow tests see the splash use.
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(splash.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            System.out.println("== permissions granted: " + String.join(", ", asked));
            // grantPermissions only changes the permission state, so the result callback has to be
            // called directly.
            splash.onRequestPermissionsResult(1315, asked, granted);
        }

        Intent next = null;
        // Polls up to 40 steps of 500 ms of looper time, 20 s in all, and stops once the splash
        // has started another activity. If none is started, next stays null and the assertion
        // below throws.
        for (int i = 0; i < 40 && next == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch a started intent by itself, so MainActivity is built from
        // that intent to receive its extras.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        print(main);
    }

    private static void print(Activity activity) {
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped along with their whole subtrees; isShown also takes hidden
        // ancestors into account.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so each screen stays on one printed line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
