/*
 * Scroller that ignores any duration passed to startScroll and always uses its own duration field,
 * which is 800 ms unless changed through setDuration.
 */
package app.ui.scroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * 持续滚动时间
 */
public class DurationScroller extends Scroller {

    public int duration = 800;

    public DurationScroller(Context context) {
        super(context);
    }

    /**
     * Takes effect only for scrolls started after this call.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
