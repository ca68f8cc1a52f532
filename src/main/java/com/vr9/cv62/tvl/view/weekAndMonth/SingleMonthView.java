/*
 * Draws each day cell of a month calendar grid, with onDrawText doing most of the work. It draws a
 * small dot below the cell, coloured by the cell's scheme string "0", "1" or "2". It then draws
 * the day number, with a filled circle behind it when the cell is selected. Last, it draws a
 * stroked ring and a dark number over any scheme day that is not selected. The day stored under
 * "choose_day", or today when none is stored, gets white text. mCurMonthTextPaint is shared by
 * every cell and recoloured only in some branches, so the order of colour assignments decides each
 * cell's text colour.
 */
package com.vr9.cv62.tvl.view.weekAndMonth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.MonthView;

import common.calendar.model.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Month grid cell renderer for the calendar view; day numbers use mCurMonthTextPaint, and its
 * colour is set again on every draw.
 */
public class SingleMonthView extends MonthView {

    /**
     * Fill for the circle behind the selected day in onDrawText.
     */
    public Paint selectedPaint;
    /**
     * Recoloured for each scheme in onDrawText just before its dot is drawn.
     */
    public Paint dotPaint;
    public Paint fillPaint = new Paint();
    public Paint outlinePaint = new Paint();
    public Paint thickOutlinePaint = new Paint();
    /**
     * Pattern without zero padding, used to format today as the fallback when choose_day is unset.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");

    public SingleMonthView(Context context) {
        super(context);
        // The second setLayerType replaces the first paint; only mSchemePaint stays as the layer paint.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);

        // 设置画笔的颜色、粗细等属性
        outlinePaint.setAntiAlias(true);
        // Copies mSchemePaint's colour once here; later changes to mSchemePaint do not reach
        // outlinePaint.
        outlinePaint.setColor(mSchemePaint.getColor());
        outlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // 2 dp is rounded to whole pixels by dpToPx, e.g. 6 px at density 3.
        outlinePaint.setStrokeWidth(SingleMonthView.dpToPx(context, 2)); // 设置线宽 px

        thickOutlinePaint.setAntiAlias(true);
        thickOutlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
        thickOutlinePaint.setStyle(Paint.Style.STROKE);
        thickOutlinePaint.setStrokeWidth(SingleMonthView.dpToPx(context, 4)); // 设置线宽 px

        // 设置画笔的颜色、粗细等属性
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);
        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.mCurMonthTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.mCurMonthLunarTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.mSchemeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#13D3A8"));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#369ed2"));
        dotPaint.setStrokeWidth(SizeUtils.dp2px(3));

    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDay calendar, int x, int y, boolean hasScheme) {
        String dayKey = "" + (calendar.getYear()) + "-" + calendar.getMonth() + "-" + (calendar.getDay());
        int cx = x + (mItemWidth / 2);
        int cy = mItemHeight / 2;

        // The shared paint keeps this white until onDrawText next sets a colour.
        mCurMonthTextPaint.setColor(Color.WHITE);

        // The baseline is mTextBaseLine + y, nudged up 1 dp.
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y - SingleMonthView.dpToPx(getContext(), 1), mCurMonthTextPaint);

        return true;
    }

    @Override
    public void onPreviewHook() {
        int radius = Math.min(this.mItemWidth, this.mItemHeight) / 2;
        int radius2 = Math.min(this.mItemWidth, this.mItemHeight) / 2;
        int radius3 = Math.min(this.mItemWidth, this.mItemHeight) / 2;
        // Fixes the selected-day text size at 17 dp, e.g. density 2.75 gives (int)(46.75 + 0.5) =
        // 47 px.
        mSelectTextPaint.setTextSize(SingleMonthView.dpToPx(getContext(), 17));

    }

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDay calendar, int x, int y) {
        String dayKey = "" + (calendar.getYear()) + "-" + calendar.getMonth() + "-" + (calendar.getDay());
        int cx = (mItemWidth / 2);
        int cy = (mItemHeight / 2);
    }

    @Override
    public void onDrawText(Canvas canvas, CalendarDay calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Shared baseline for all text in the cell: mTextBaseLine is offset by the cell's y and moved
        // up 1 dp.
        float mTextBaseLine1 = mTextBaseLine + y - SingleMonthView.dpToPx(getContext(), 1);
        // Unlike onDrawSelected, both centres include the cell's offset, so cy is the cell's
        // vertical middle on the canvas.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        String dayKey = "" + (calendar.getYear()) + "." + calendar.getMonth() + "." + calendar.getDay();
        // The three scheme values differ only in dot alpha: 00 makes the "0" dot fully
        // transparent, 4d makes "1" partly transparent, and "2" is opaque. The dot sits textSize *
        // 10 / 9 below the cell centre, e.g. 40 px for a 36 px text size. Any other scheme draws
        // no dot and leaves the text colour unchanged.
        if ("0".equals(calendar.getScheme())) {
            dotPaint.setColor(Color.parseColor("#0013D3A8"));
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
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

        if (isSelected) {
            // 绘制圆形背景
            mCurMonthTextPaint.setColor(Color.WHITE);
            // The circle is centred half a text size above the baseline, with a radius equal to
            // the text size. For example, text size 40 and baseline 120 give centre 100 and radius
            // 40, so it encloses the number.
            canvas.drawCircle(cx, mTextBaseLine1 - mCurMonthTextPaint.getTextSize() / 2, mCurMonthTextPaint.getTextSize(), selectedPaint);
            // 绘制文本
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine1, mCurMonthTextPaint);

        }else {
            // 绘制文本
            if (hasScheme) {
                // choose_day holds "yyyy.M.d" with no zero padding, e.g. "2024.3.5", and dayKey is
                // built the same way so they can match. When nothing is stored, it falls back to
                // today.
                if (dayKey.equals(PreferenceUtil.getString("choose_day", dateFormat.format(new Date())))) {
                    // Without a match, the colour stays as the scheme block above set it, or as an
                    // earlier cell left it when the scheme matched none of the three values.
                    mCurMonthTextPaint.setColor(Color.WHITE);

                }
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine1, mCurMonthTextPaint);
            } else {
                String month = String.valueOf(calendar.getMonth());
                String scheme = calendar.getLunarText();
                if (dayKey.equals(PreferenceUtil.getString("choose_day", dateFormat.format(new Date())))) {
                    mCurMonthTextPaint.setColor(Color.WHITE);

                }else {
                    if(!hasScheme) {
                        // Dimmed day colour for days that have no scheme and are not the chosen
                        // day.
                        mCurMonthTextPaint.setColor(Color.parseColor("#4d17504D"));
                    }
                }
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine1, mCurMonthTextPaint);
            }
        }
        // Tests calendar.hasScheme() rather than the hasScheme argument. When it holds for an
        // unselected cell, the ring and a second copy of the number in #17504D are drawn on top,
        // covering any white text drawn above.
        if (calendar.hasScheme()&& !isSelected) {
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            // 绘制圆形背景
            Paint darkSelectedPaint = new Paint();
            darkSelectedPaint.setAntiAlias(true);
            darkSelectedPaint.setTextAlign(Paint.Align.CENTER); // 设置文本居中对齐
            darkSelectedPaint.setStyle(Paint.Style.STROKE); // 设置画笔风格为描边
            darkSelectedPaint.setStrokeWidth(5); // 设置描边宽度为5
            darkSelectedPaint.setColor(Color.parseColor("#13D3A8"));
            // Same centre and radius as the selected circle, but stroked, so only an outline
            // appears.
            canvas.drawCircle(cx, mTextBaseLine1 - mCurMonthTextPaint.getTextSize() / 2, mCurMonthTextPaint.getTextSize(), darkSelectedPaint);
            // 绘制文本
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine1, mCurMonthTextPaint);
        }
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up, e.g. 1 dp at density 2.75 gives (int)(2.75 + 0.5) = 3 px.
        return (int) (dp * scale + 0.5f);
    }

}
