// Stand-in for com.haibin:calendarview (not served): WeekView, written from what SingleWeekView
// uses.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import common.calendar.model.CalendarDay;

import java.util.Calendar;

/**
 * Lays out the current week, Sunday to Saturday, in one row and draws each day through the hooks.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; true lets the scheme mark be drawn over it. */
    public abstract boolean onDrawSelected(Canvas canvas, CalendarDay calendar, int x,
            boolean hasScheme);

    /** Draws the scheme mark of a day. */
    public abstract void onDrawScheme(Canvas canvas, CalendarDay calendar, int x);

    /** Draws the day's text. */
    public abstract void onDrawText(Canvas canvas, CalendarDay calendar, int x,
            boolean hasScheme, boolean isSelected);

    /** Called once the cell size is known, before the days are drawn. */
    public abstract void onPreviewHook();

    @Override
    public void onDraw(Canvas canvas) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - date.get(Calendar.DAY_OF_WEEK));
        setItemSize(getWidth() / 7, getHeight());
        onPreviewHook();
        for (int n = 0; n < 7; n++) {
            CalendarDay day = dayOf(date);
            int x = n * mItemWidth;
            boolean hasScheme = day.hasScheme();
            // Here the selected day is always today, while in the library a day the user taps
            // becomes the selected one.
            boolean isSelected = isToday(day);
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, day, x, hasScheme);
            }
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, hasScheme, isSelected);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
