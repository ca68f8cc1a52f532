/*
 * Draws each day cell of a one-week calendar row, in the same layers as the month view: a
 * scheme-coloured dot, the day number, a filled circle, and a stroked ring for unselected scheme
 * days. Here the filled circle and white text mark the day stored under "choose_day" (today when
 * none is stored), not the isSelected flag. The isSelected flag only suppresses the ring.
 * onDrawSelected just logs. mCurMonthTextPaint is shared across cells and keeps whatever colour
 * its last assignment gave it.
 */
package com.vr9.cv62.tvl.view.weekAndMonth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.WeekView;

import common.calendar.model.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SingleWeekView extends WeekView {


    /**
     * Fill for the circle behind the choose_day date.
     */
    public Paint selectedPaint;
    public Paint dotPaint;
    public Paint fillPaint = new Paint();
    public Paint outlinePaint = new Paint();
    public Paint thickOutlinePaint = new Paint();
    /**
     * Formats today without zero padding as the fallback for choose_day, in the same layout as
     * dayKey.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");
    public SingleWeekView(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // Only mSchemePaint remains as the layer paint, since the second call replaces the first.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);

        // 设置画笔的颜色、粗细等属性
        outlinePaint.setAntiAlias(true);
        // Colour copied from mSchemePaint once, at construction.
        outlinePaint.setColor(mSchemePaint.getColor());
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(SingleWeekView.dpToPx(context, 2)); // 设置线宽 px

        thickOutlinePaint.setAntiAlias(true);
        thickOutlinePaint.setStyle(Paint.Style.STROKE);
        // 4 dp stroke, e.g. 12 px at density 3.
        thickOutlinePaint.setStrokeWidth(SingleWeekView.dpToPx(context, 4)); // 设置线宽 px

        // 设置画笔的颜色、粗细等属性
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);


            dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setColor(Color.parseColor("#369ed2"));
            dotPaint.setStrokeWidth(SizeUtils.dp2px(3));

            selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectedPaint.setColor(Color.parseColor("#13D3A8"));

            // Only the day paint mCurMonthTextPaint is made bold here, unlike the month view.
            this.mCurMonthTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDay calendar, int x, boolean hasScheme) {
        // Logs every selected-cell callback at error level under tag "1904"; nothing is drawn
        // here.
        Log.e("1904", "onDrawSelected: " );
        String dayKey = "" + (calendar.getYear()) + "." + calendar.getMonth() + "." + (calendar.getDay());
        int cx = mItemWidth / 2;
        int cy = mItemHeight / 2;
        return true;
    }

    @Override
    public void onPreviewHook() {
        Math.min(this.mItemWidth, this.mItemHeight);
        Math.min(this.mItemWidth, this.mItemHeight);
        Math.min(this.mItemWidth, this.mItemHeight);
        // Sets the selected-text size to 17 dp, rounded by dpToPx.
        this.mSelectTextPaint.setTextSize(SingleWeekView.dpToPx(getContext(), 17));
    }

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDay calendar, int x) {
        String dayKey = "" + (calendar.getYear()) + "." + calendar.getMonth() + "." + (calendar.getDay());
        int cx = this.mItemWidth / 2;
        int cy = this.mItemHeight / 2;

    }

    @Override
    public void onDrawText(Canvas canvas, CalendarDay calendar, int x, boolean hasScheme, boolean isSelected) {
        // A week row has no vertical offset, so the baseline is mTextBaseLine moved up 1
        // dp.
        float mTextBaseLine1 = mTextBaseLine  - SingleWeekView.dpToPx(getContext(), 1);
        // cx includes the cell's x offset; cy uses no vertical offset, in line with the baseline
        // above.
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        String dayKey = "" + (calendar.getYear()) + "." + calendar.getMonth() + "." + (calendar.getDay());

        // Unlike the month view, scheme "0" dims the text to #4d17504D as well as making its dot
        // fully transparent (alpha 00). Scheme "1" uses alpha 4d and "2" an opaque dot, each
        // centred textSize * 10 / 9 below cy.
        if ("0".equals(calendar.getScheme())) {
            dotPaint.setColor(Color.parseColor("#0013D3A8"));
            mCurMonthTextPaint.setColor(Color.parseColor("#4d17504D"));
            canvas.drawCircle(cx, cy + mCurMonthTextPaint.getTextSize() * 10f / 9f, SizeUtils.dp2px(2), dotPaint);

        } else if ("1".equals(calendar.getScheme())) {
            dotPaint.setColor(Color.parseColor("#4d13D3A8"));
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            canvas.drawCircle(cx, cy + mCurMonthTextPaint.getTextSize() * 10f / 9f, SizeUtils.dp2px(2), dotPaint);
        } else if ("2".equals(calendar.getScheme())) {
            dotPaint.setColor(Color.parseColor("#13D3A8"));
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            canvas.drawCircle(cx, cy + mCurMonthTextPaint.getTextSize() * 10f / 9f, SizeUtils.dp2px(2), dotPaint);
        }


        // The chosen-day string, not isSelected, decides the filled circle. For example, with
        // choose_day "2024.3.5" only the cell whose year, month and day are 2024, 3 and 5 gets it.
        // The preference and today's date are read again on every call.
        if (dayKey.equals(PreferenceUtil.getString("choose_day", dateFormat.format(new Date())))) {
            // 绘制圆形背景
            mCurMonthTextPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, mTextBaseLine1 - mCurMonthTextPaint.getTextSize() / 2, mCurMonthTextPaint.getTextSize(), selectedPaint);
            // 绘制文本
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine1, mCurMonthTextPaint);

        }else {
            // 绘制文本
            if (hasScheme) {
                if (dayKey.equals(PreferenceUtil.getString("choose_day", dateFormat.format(new Date())))) {
                    mCurMonthTextPaint.setColor(Color.WHITE);
                }
                else {
                    // Scheme days other than the chosen day get full-strength text.
                    mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
                }
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine1, mCurMonthTextPaint);

            } else {
                String month = String.valueOf(calendar.getMonth());
                String scheme = calendar.getLunarText();
                if (dayKey.equals(PreferenceUtil.getString("choose_day", dateFormat.format(new Date())))) {
                    mCurMonthTextPaint.setColor(Color.WHITE);

                } else {
                        // Days without a scheme get the dimmed colour.
                        mCurMonthTextPaint.setColor(Color.parseColor("#4d17504D"));
                }

                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine1, mCurMonthTextPaint);

            }
        }
        // Tests calendar.hasScheme() and the isSelected argument, so when both allow it this can
        // cover the chosen day's white number with #17504D text.
        if (calendar.hasScheme()&& !isSelected) {
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            // 绘制圆形背景
            Paint darkSelectedPaint = new Paint();
            darkSelectedPaint.setAntiAlias(true);
            darkSelectedPaint.setTextAlign(Paint.Align.CENTER); // 设置文本居中对齐
            darkSelectedPaint.setStyle(Paint.Style.STROKE); // 设置画笔风格为描边
            darkSelectedPaint.setStrokeWidth(5); // 设置描边宽度为5
            darkSelectedPaint.setColor(Color.parseColor("#13D3A8"));

            // Same centre and radius as the filled circle, but stroked 5 px wide.
            canvas.drawCircle(cx, mTextBaseLine1 - mCurMonthTextPaint.getTextSize() / 2, mCurMonthTextPaint.getTextSize(), darkSelectedPaint);
            // 绘制文本
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine1, mCurMonthTextPaint);
        }

    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up, e.g. 2 dp at density 1.5 gives (int)(3.0 + 0.5) = 3 px.
        return (int) (dp * scale + 0.5f);
    }
}
