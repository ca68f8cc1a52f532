// Stand-in for the maker's SDK base activity (com.bafenyi.zh.bafenyilib.base.BFYBaseActivity):
// sets the subclass's layout, binds ButterKnife and calls the hooks BaseActivity overrides.
package com.bafenyi.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BFYBaseActivity extends AppCompatActivity {

    /** The swipe-back gesture is not offered here, so its switch does nothing. */
    public static class SwipeBackLayout {

        public void setEnableGesture(boolean enable) {
        }
    }

    /** Receives the result of the runtime permission request the screen made last. */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionsLinsten;
    public final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        setContentView(getBaseLayout());
        unbinder = ButterKnife.bind(this);
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    public void onPrepareCreate() {
    }

    public abstract int getBaseLayout();

    public abstract void initBaseView(Bundle savedInstanceState);

    public void initAnylayerShow() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsLinsten != null) {
            permissionsLinsten.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared bindings leave the bound views null, which the screens check for late callbacks.
        unbinder.unbind();
        super.onDestroy();
    }
}
