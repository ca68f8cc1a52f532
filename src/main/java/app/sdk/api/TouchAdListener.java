/*
 * AdListener variant that also accepts MotionEvent touch events through dispatchTouchEvent.
 */
package app.sdk.api;

import android.view.MotionEvent;

/**
 * 广告播放监听器
 */
public interface TouchAdListener extends AdListener {
    void dispatchTouchEvent(MotionEvent event);
}
