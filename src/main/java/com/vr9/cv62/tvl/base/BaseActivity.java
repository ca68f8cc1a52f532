/*
 * Abstract activity base that wires a subclass's layout and initView into the library's creation
 * hook, disables swipe-back, makes the status bar transparent and subscribes the activity to the
 * default EventBus. The subscription finishes the activity when a type-1 MessageEvent arrives,
 * unless it is a SplashActivity, and onDestroy unregisters it. Helpers debounce clicks with a 500
 * ms window shared by every BaseActivity, bind click listeners by id, add a press-scale effect and
 * size a top placeholder view. The placeholder uses a notch height cached in the "screenTopH"
 * preference.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.SplashActivity;

import lib.notch.ScreenTopHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.event.MessageEvent;

/**
 * base Activity
 */
public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Static, so one window covers all activities built on this class. BaseFragment keeps its own
     * separate timestamp.
     */
    public static long lastClickTime;
    public OnEventBusListener onEventBusListener;

    /**
     * Example: a click at 1000 ms then another at 1300 ms gives |−300| < 500, so true, and
     * lastClickTime stays 1000. A click at 1600 ms gives 600, so false, and lastClickTime becomes
     * 1600.
     */
    public static synchronized boolean isFastClick () {
        long time = System.currentTimeMillis();
        if ( Math.abs((lastClickTime - time)) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public interface ClickListener {
        void onClick (View view);
    }

    /**
     * Each id must resolve in this activity's content view. All ids share the one listener, which
     * receives the clicked view.
     */
    public void addClick (@IdRes int[] ids, ClickListener listener) {
        for (@IdRes int id : ids) {
            findViewById(id).setOnClickListener(listener::onClick);
        }
    }

    /**
     * EventBus事件接口
     */
    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent message);
    }

    /**
     * 添加按下缩放效果
     */
    public void addScaleTouch (View view) {
        // Shrinks to 92% on press and restores on release or cancel, each over 50 ms. Returning
        // false leaves the event unconsumed, so click listeners still fire.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Registers at most once. A later call while registered keeps the earlier listener and ignores
     * the new one.
     */
    public void createEventBus (OnEventBusListener onEventBusListener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.onEventBusListener = onEventBusListener;
        }
    }

    /**
     * Delivered on the main thread and forwarded to whatever listener createEventBus stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent (MessageEvent message) {
        onEventBusListener.onMessageEvent(message);
    }

    /**
     * initView runs before the status bar and EventBus setup, so subclasses create their views
     * first.
     */
    @Override public void initBaseView (Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        initView(savedInstanceState);
        getSwipeBackLayout();
        BarUtils.transparentStatusBar(getWindow());
        // Posting a type-1 event closes every registered BaseActivity except SplashActivity.
        createEventBus(msg -> {
            if (msg.getType() == 1 && !(this instanceof SplashActivity)) {
                finish();
            }
        });
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Guarded because the activity may never have registered if initBaseView did not run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 发布一个事件
     *
     * @param type 事件类型
     * @param message 事件内容
     */
    public void postEventBus (int type, Object message) {
        EventBus.getDefault().post(new MessageEvent(type,message));
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override public int getBaseLayout () {
        return getLayout();
    }

    @LayoutRes
    public abstract int getLayout ();

    public abstract void initView (Bundle savedInstanceState);


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 根据刘海屏信息设置顶部占位高度
     */
    public void setStatusHeight(View view) {
        // A positive cached height, shared with BaseFragment, is applied directly without querying
        // the notch helper again.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(layoutParams);
            return;
        }
        ScreenTopHelper.getInstance().attach(this);
        // Uses the bottom edge of the first reported rect, or 10 dp when there is no result.
        // Either value is cached, so later calls take the fast path above.
        ScreenTopHelper.getInstance().requestTopInfo(this, result -> {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (result.hasResult && result.rects.size() > 0) {
                PreferenceUtil.put("screenTopH", result.rects.get(0).bottom);
                layoutParams.height = result.rects.get(0).bottom;
            } else {
                PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10.0F));
                layoutParams.height = SizeUtils.dp2px(10.0F);
            }
            view.setLayoutParams(layoutParams);
        });
    }
}
