/*
 * Checks two scrolling helpers by moving Robolectric's main-looper clock rather than waiting in
 * real time. One helper is a queue of delayed runnables, tested for its timing and for how it
 * cancels. The other is a scroller whose own duration replaces the one passed to startScroll.
 */
package app.ui.scroll;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollUtilsTest {

    @Test
    public void delayedTaskRunsAfterItsDelay() {
        DelayedTaskQueue queue = new DelayedTaskQueue();
        AtomicInteger runs = new AtomicInteger();
        queue.postDelayed(runs::incrementAndGet, 1000);
        // 999 ms is one short of the 1000 ms delay, so the task must not have run yet; the next 1
        // ms reaches the delay exactly.
        idle(999);
        assertEquals(0, runs.get());
        idle(1);
        assertEquals(1, runs.get());
    }

    @Test
    public void cancelRemovesOnlyOnePostedCopy() {
        DelayedTaskQueue queue = new DelayedTaskQueue();
        AtomicInteger runs = new AtomicInteger();
        Runnable task = runs::incrementAndGet;
        queue.postDelayed(task, 100);
        queue.postDelayed(task, 100);
        // The same Runnable is posted twice; after cancel and 200 ms of idling it has run once, so
        // cancel drops a single pending copy, not every match.
        queue.cancel(task);
        idle(200);
        assertEquals(1, runs.get());
    }

    @Test
    public void scrollerUsesItsOwnDuration() {
        DurationScroller scroller = new DurationScroller(RuntimeEnvironment.getApplication());
        scroller.startScroll(0, 0, 100, 0, 50);
        // The 50 passed to startScroll is ignored and 800 is reported; after setDuration(300) the
        // four-argument call reports 300.
        assertEquals(800, scroller.getDuration());
        scroller.setDuration(300);
        scroller.startScroll(0, 0, 100, 0);
        assertEquals(300, scroller.getDuration());
    }

    /**
     * Advances the main looper's virtual clock and runs the tasks that fall due within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
