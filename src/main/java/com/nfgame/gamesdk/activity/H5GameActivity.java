/*
 * Forwards the game page's creation, permission results, back presses, touches and destruction to
 * one H5GameService that is created in onCreate. The service decides how touches are handled and
 * can reach the normal view dispatch through superDispatchTouchEvent.
 */
package com.nfgame.gamesdk.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.sylelix.H5GameService;

/**
 * Host activity of the H5 game page: hands its lifecycle, back key, touches and permission results
 * to H5GameService.
 */
public class H5GameActivity extends AppCompatActivity {

    public H5GameService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before any other callback runs, because each callback forwards to
        // it directly.
        service = new H5GameService(this);
        service.onCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        service.onRequestPermissionsResult(grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the page closes is left to the service.
        service.onBackPressed(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return service.dispatchTouchEvent(ev);
    }

    /**
     * dispatchTouchEvent is overridden, so this is the only way the service can reach the default
     * dispatch.
     */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        // The service is torn down before the activity's own destroy runs.
        service.destroy();
        super.onDestroy();
    }
}
