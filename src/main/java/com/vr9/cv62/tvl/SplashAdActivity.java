/*
 * Shows a splash ad on the shared splash layout as a separate screen, and closes itself when the
 * ad's skip callback fires. If the app is not yet adReady, it finishes at once without showing
 * anything. Back presses are ignored, so the ad alone decides when the screen closes.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.view.splash.SplashDirtyView;

import app.common.AdManager;
import app.common.SplashSkipCallback;

public class SplashAdActivity extends BaseActivity{
    @BindView(R.id.splash_container)
    public FrameLayout container;
    @BindView(R.id.splashDirtyView)
    public SplashDirtyView splashDirtyView;

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (!App.getInstance().adReady) {
            finish();
            return;
        }
        splashDirtyView.refreshDirtyImage();
        showSplashAd();

    }

    /**
     * Left empty so the back key cannot close the screen while the ad is on.
     */
    @Override
    public void onBackPressed() {
    }

    public final void showSplashAd() {
        // Unlike SplashActivity, a skip here just finishes this screen and returns to whatever
        // screen is below it.
        AdManager.showSplashAd(this, container, true, new SplashSkipCallback() {
            @Override
            public void skipNextPager() {
                finish();
            }
        });
    }

}
