/*
 * Robolectric tests that store a chosen day in the choose_day preference. Each test then lays out
 * a SingleMonthView or SingleWeekView at 700x600 and reads the text and circle colours back from a
 * RecordingCanvas. The month test expects the chosen day and today in white, another day faded,
 * and exactly one green circle. The week test picks a neighbouring day in today's week and expects
 * the green circle on that column only. All days are derived from the current date, so the checks
 * hold on any day the tests run.
 */
package com.vr9.cv62.tvl.view.weekAndMonth;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chosen day (pref choose_day, "yyyy.M.d") is highlighted in the month and week views. */
@RunWith(RobolectricTestRunner.class)
public class DayViewsTest {

    static final int GREEN = Color.parseColor("#13D3A8");
    /**
     * The colour expected for day numbers that are neither chosen nor today.
     */
    static final int FADED = Color.parseColor("#4d17504D");
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void monthViewWhitensChosenDayAndCirclesToday() {
        Calendar today = Calendar.getInstance();
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        // The chosen day is 1, or 2 when today is the 1st, so it never equals today and always
        // exists in the month.
        int chosen = todayDay == 1 ? 2 : 1;
        // The other day is 3, or 4 when today is the 3rd. Since the chosen day is 1 or 2, it
        // always differs from both.
        int other = todayDay == 3 || chosen == 3 ? 4 : 3;
        // Calendar.MONTH counts from 0, so one is added to store the month 1-based as the
        // preference format expects.
        choose(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, chosen);

        // lastTextColor keeps only the latest drawing of a string, so a number drawn twice is
        // judged by its later pass.
        RecordingCanvas canvas = draw(new SingleMonthView(context));

        assertEquals(Color.WHITE, canvas.lastTextColor(String.valueOf(chosen)));
        assertEquals(FADED, canvas.lastTextColor(String.valueOf(other)));
        // Today is the selected day: white text on a filled circle.
        assertEquals(Color.WHITE, canvas.lastTextColor(String.valueOf(todayDay)));
        // Counts every green circle in the whole drawing, whatever its position.
        assertEquals(1, countCircles(canvas, GREEN));
    }

    @Test
    public void weekViewCirclesChosenDayOnly() {
        Calendar today = Calendar.getInstance();
        // Gives column 0 for Sunday up to 6 for Saturday.
        int column = today.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Picks tomorrow when today is Sunday and yesterday otherwise, so the chosen day stays in
        // the same Sunday-first row. For example, column 3 gives chosen column 2 with its centre
        // at x = 250.
        int step = column == 0 ? 1 : -1;
        // Cloned so that the add below does not move today.
        Calendar chosen = (Calendar) today.clone();
        // add rolls over months and years, so the 1st minus one day is the previous month's last
        // day; that is why year and month are read back from chosen.
        chosen.add(Calendar.DAY_OF_MONTH, step);
        choose(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH) + 1,
                chosen.get(Calendar.DAY_OF_MONTH));

        RecordingCanvas canvas = draw(new SingleWeekView(context));

        float cell = 700 / 7;
        assertTrue(canvas.hasCircle((column + step) * cell + cell / 2, GREEN));
        assertFalse(canvas.hasCircle(column * cell + cell / 2, GREEN));
        assertEquals(Color.WHITE, canvas.lastTextColor(String.valueOf(chosen.get(Calendar.DAY_OF_MONTH))));
        assertEquals(FADED, canvas.lastTextColor(String.valueOf(today.get(Calendar.DAY_OF_MONTH))));
    }

    /**
     * Written without zero padding, matching the yyyy.M.d form the views read.
     */
    private static void choose(int year, int month, int day) {
        PreferenceUtil.put("choose_day", year + "." + month + "." + day);
    }

    private static RecordingCanvas draw(View view) {
        // Sets the bounds directly without measuring; 700 wide gives 100-pixel columns.
        view.layout(0, 0, 700, 600);
        RecordingCanvas canvas = new RecordingCanvas(700, 600);
        view.draw(canvas);
        return canvas;
    }

    private static int countCircles(RecordingCanvas canvas, int color) {
        int n = 0;
        for (RecordingCanvas.Op op : canvas.circles) {
            if (op.color == color) n++;
        }
        return n;
    }
}
