// Stand-in for com.haibin:calendarview (not served): the shared base of MonthView and WeekView,
// written from what SingleMonthView and SingleWeekView use.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import common.calendar.model.CalendarDay;

import java.util.Calendar;

/**
 * Holds the paints and cell sizes the day-cell hooks draw with. The selected day is today.
 */
public abstract class BaseView extends View {

    /** Background of the selected day. */
    public Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Scheme mark. */
    public Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Day numbers. */
    public Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Day number of the selected day. */
    public Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Lunar text. */
    public Paint mCurMonthLunarTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Scheme text. */
    public Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Cell height, cell width, and the text baseline measured from the cell top. */
    public int mItemHeight, mItemWidth, mTextBaseLine;

    public BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mSelectedPaint.setColor(Color.parseColor("#13D3A8"));
        mSchemePaint.setColor(Color.parseColor("#369ed2"));
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mSelectTextPaint, mCurMonthLunarTextPaint, mSchemeTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#17504D"));
            paint.setTextSize(14 * density);
        }
        mSelectTextPaint.setColor(Color.WHITE);
        mCurMonthLunarTextPaint.setTextSize(10 * density);
        mSchemeTextPaint.setTextSize(10 * density);
    }

    /** Sets the cell size and centres the day numbers' baseline in a cell. */
    void setItemSize(int width, int height) {
        mItemWidth = width;
        mItemHeight = height;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (int) (mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f);
    }

    static CalendarDay dayOf(Calendar date) {
        return new CalendarDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));
    }

    static boolean isToday(CalendarDay day) {
        CalendarDay today = dayOf(Calendar.getInstance());
        return day.getYear() == today.getYear() && day.getMonth() == today.getMonth()
                && day.getDay() == today.getDay();
    }
}
