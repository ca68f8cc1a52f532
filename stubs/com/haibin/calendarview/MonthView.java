// Stand-in for com.haibin:calendarview (not served): MonthView, written from what SingleMonthView
// uses.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import common.calendar.model.CalendarDay;

import java.util.Calendar;

/**
 * Lays out the current month in seven columns from Sunday and draws each day through the hooks.
 */
public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; true lets the scheme mark be drawn over it. */
    public abstract boolean onDrawSelected(Canvas canvas, CalendarDay calendar, int x, int y,
            boolean hasScheme);

    /** Draws the scheme mark of a day. */
    public abstract void onDrawScheme(Canvas canvas, CalendarDay calendar, int x, int y);

    /** Draws the day's text. */
    public abstract void onDrawText(Canvas canvas, CalendarDay calendar, int x, int y,
            boolean hasScheme, boolean isSelected);

    /** Called once the cell size is known, before the days are drawn. */
    public abstract void onPreviewHook();

    @Override
    public void onDraw(Canvas canvas) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DAY_OF_MONTH, 1);
        int offset = date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        int rows = (offset + days + 6) / 7;
        setItemSize(getWidth() / 7, getHeight() / rows);
        onPreviewHook();
        for (int n = 0; n < days; n++) {
            CalendarDay day = dayOf(date);
            int x = (offset + n) % 7 * mItemWidth;
            int y = (offset + n) / 7 * mItemHeight;
            boolean hasScheme = day.hasScheme();
            // Here the selected day is always today, while in the library a day the user taps
            // becomes the selected one.
            boolean isSelected = isToday(day);
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, day, x, y, hasScheme);
            }
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
