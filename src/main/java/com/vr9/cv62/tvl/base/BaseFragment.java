/*
 * Abstract fragment base mirroring BaseActivity's helpers. It inflates getLayoutId without
 * attaching it, forwards the library's creation hook to finishCreateView, and unregisters from the
 * default EventBus in onDestroy. Unlike the activity base, it subscribes nothing by default: a
 * subclass must call createEventBus to receive MessageEvents. Click lookup and notch queries go
 * through requireActivity, so they need the fragment to be attached. The "screenTopH" cache is
 * shared with BaseActivity, so whichever measures first sets the height for both.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bafenyi.zh.bafenyilib.base.BFYBaseFragment;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;

import lib.notch.ScreenTopHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.event.MessageEvent;

/**
 * base Fragment
 */
public abstract class BaseFragment extends BFYBaseFragment {
    /**
     * A separate static from BaseActivity's, so fragment clicks and activity clicks are debounced
     * independently of each other.
     */
    public static long lastClickTime;
    public OnEventBusListener onEventBusListener;

    /**
     * Same 500 ms rule as the activity version: a call within 500 ms of the last accepted click
     * returns true and does not move the timestamp.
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
     * Looks ids up in the whole host activity, not only this fragment's view. requireActivity
     * throws IllegalStateException if the fragment is detached.
     */
    public void addClick (@IdRes int[] ids, ClickListener listener) {
        for (@IdRes int id : ids) {
            requireActivity().findViewById(id).setOnClickListener(listener::onClick);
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
        // Returns false so the scale animation never blocks the view's own click handling.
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
     * Only the first call while unregistered stores the listener; repeated calls keep the original
     * one.
     */
    public void createEventBus (OnEventBusListener onEventBusListener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.onEventBusListener = onEventBusListener;
        }
    }

    /**
     * Runs on the main thread and forwards to the stored listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent (MessageEvent message) {
        onEventBusListener.onMessageEvent(message);
    }

    @Override public int getBaseLayoutId () {
        return getLayoutId();
    }

    /**
     * All view setup is left to the subclass's finishCreateView.
     */
    @Override
    public void initBaseView (Bundle savedInstanceState) {
        finishCreateView(savedInstanceState);
    }

    public abstract void finishCreateView (Bundle savedInstanceState);

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Guarded because subclasses that never called createEventBus are not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // machinery attaches the view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    /**
     * 发布一个事件
     */
    public void postEventBus (int type) {
        // Posts an event carrying only a type, for listeners that need no payload.
        EventBus.getDefault().post(new MessageEvent(type));
    }

    /**
     * 根据刘海屏信息设置顶部占位高度
     */
    public void setStatusHeight(View view) {
        // Reads the same cache key as BaseActivity; a positive value skips the notch query.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(layoutParams);
            return;
        }
        // Queries through the host activity, so it must be attached when this runs.
        ScreenTopHelper.getInstance().attach(requireActivity());
        ScreenTopHelper.getInstance().requestTopInfo(requireActivity(), result -> {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Takes the first rect's bottom edge, or falls back to 10 dp, and caches the chosen
            // value for every later placeholder.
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

    @LayoutRes
    public abstract int getLayoutId ();

}
