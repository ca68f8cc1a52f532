/*
 * Robolectric tests that lay out a DayPickerView at 700x1200 and check what it draws through
 * RecordingCanvas. The first test taps the first day of the current month in the second child and
 * expects a red circle there. It also expects a #369ed2 ring on today's cell only while setIsToday
 * is true. The second test gives the view two dates, scrolls 50 pixels and expects the view's
 * scrollDy field to be 50. Both tests call layout() first, because cell positions come from the
 * 700-pixel width split into seven columns.
 */
package com.vr9.cv62.tvl.utils.verticaMonth;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.vr9.cv62.tvl.view.weekAndMonth.RecordingCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DayPickerViewTest {

    /**
     * The ring colour the test expects around today's cell.
     */
    static final int RING = Color.parseColor("#369ed2");

    @Test
    public void clickedDayTakesClickBackgroundAndTodayIsMarked() {
        DayPickerView view = new DayPickerView(RuntimeEnvironment.getApplication());
        // The current day in yyyy.MM.dd form is added, so the current month is among the view's
        // dates.
        view.dates.add(new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
        view.setClickBg("#FF0000");
        view.setClickBg("");
        view.setIsToday(true);
        layout(view);

        // The second child is the one the test taps and draws as the current month, so this
        // depends on the view's child order.
        View month = view.getChildAt(1);
        // Integer division gives 100, so each weekday column is 100 pixels wide.
        float cell = 700 / 7;
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Puts the tap at the centre of the 1st's column, with Sunday as column 0. If the 1st is a
        // Wednesday, DAY_OF_WEEK is 4, minus SUNDAY (1) gives column 3, and x = 3*100+50 = 350.
        float x = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) * cell + cell / 2;
        // y = 50 falls in the first row, where the 1st always sits; both the down time and the
        // event time are 0.
        month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, cell / 2, 0));

        RecordingCanvas canvas = new RecordingCanvas(700, month.getHeight());
        month.draw(canvas);
        // The empty colour was not pushed, so the click keeps "#FF0000".
        assertTrue(canvas.hasCircle(x, Color.RED));
        // Today's index in the grid is the day minus one plus the 1st's column. For day 10 with
        // the 1st in column 3 the index is 12, so the column is 12 % 7 = 5 and the centre is x =
        // 550.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        assertTrue(canvas.hasCircle(today % 7 * cell + cell / 2, RING));

        // A fresh canvas after clearing the flag shows that the ring depends on the flag and is
        // not left over from the earlier draw.
        view.setIsToday(false);
        canvas = new RecordingCanvas(700, month.getHeight());
        month.draw(canvas);
        assertFalse(canvas.hasCircle(today % 7 * cell + cell / 2, RING));
    }

    @Test
    public void scrollingReachesTheScrollListener() {
        DayPickerView view = new DayPickerView(RuntimeEnvironment.getApplication());
        view.dates.add("2018.12.01");
        view.dates.add("2019.01.01");
        // The dates were added straight to the list, so the adapter is told about them before
        // layout.
        view.adapter.notifyDataSetChanged();
        layout(view);
        view.scrollBy(0, 50);
        assertEquals(50, view.scrollDy);
    }

    /**
     * Measures with EXACTLY and then lays out to the same 700x1200 bounds; without this the
     * children would have no size for taps and drawing.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 1200);
    }
}
