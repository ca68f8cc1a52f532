/*
 * Draws one month as a grid of square cells, seven per row starting on Sunday, and turns taps into
 * the clicked day. bind parses the "yyyy.MM.dd" string, moves month to the 1st and asks for
 * layout. offset and days then drive onMeasure for the row count, onDraw for the cell positions
 * and onTouchEvent for the tapped cell. The clicked day and today marking live in the shared
 * DayAdapter. bind must run before drawing or touch handling, since both read the adapter.
 */
package app.common.core.base.utils.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One month of DayPickerView: its days in seven square columns from Sunday. A tap makes a day the
 * clicked one, drawn on a circle of the adapter's click background; today gets a ring when the
 * adapter marks it.
 */
public class DayItemView extends View {

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    public DayAdapter adapter;
    /** First day of the month shown. */
    public Calendar month = Calendar.getInstance();
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint clickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DayItemView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.parseColor("#17504D"));
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setStrokeWidth(2 * density);
        todayPaint.setColor(Color.parseColor("#369ed2"));
    }

    public void bind(DayAdapter adapter, String date) {
        this.adapter = adapter;
        try {
            month.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            // A string that cannot be parsed falls back to the current month.
            month.setTime(new Date());
        }
        // Moving to the 1st makes offset give the weekday of the month's first day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        requestLayout();
        invalidate();
    }

    public int offset() {
        // Since SUNDAY is 1, this gives 0 for a month starting on Sunday up to 6 for one starting
        // on Saturday.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public int days() {
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Ceiling of (offset + days) / 7. A month starting on Friday (offset 5) with 31 days gives
        // (5+31+6)/7 = 6 rows; at width 700 the cell is 100 and the height 600.
        int rows = (offset() + days() + 6) / 7;
        setMeasuredDimension(width, rows * (width / 7));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int cell = getWidth() / 7;
        String today = dateFormat.format(new Date());
        Calendar day = (Calendar) month.clone();
        for (int n = 0; n < days(); n++) {
            // Day n sits at index offset + n, with column index % 7 and row index / 7; with offset
            // 5, day 3 (n=2) lands at column 0, row 1.
            float cx = (offset() + n) % 7 * cell + cell / 2f;
            float cy = (offset() + n) / 7 * cell + cell / 2f;
            String date = dateFormat.format(day.getTime());
            if (date.equals(adapter.clickedDate)) {
                clickPaint.setColor(Color.parseColor(adapter.clickBackground));
                canvas.drawCircle(cx, cy, cell * 0.4f, clickPaint);
            }
            // The ring is drawn after the fill, so today stays visible when it is also the clicked
            // day.
            if (adapter.today && date.equals(today)) {
                canvas.drawCircle(cx, cy, cell * 0.4f, todayPaint);
            }
            canvas.drawText(String.valueOf(n + 1), cx,
                    cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int cell = getWidth() / 7;
            // Inverse of the drawing map, row*7 + column - offset. With cell 100 and offset 5, a
            // tap at (250,130) gives 7+2-5 = 4, the 5th. Blank cells before or after the month
            // fall outside 0..days-1 and are ignored.
            int n = (int) event.getY() / cell * 7 + (int) event.getX() / cell - offset();
            if (n >= 0 && n < days()) {
                Calendar day = (Calendar) month.clone();
                day.add(Calendar.DAY_OF_MONTH, n);
                adapter.clickedDate = dateFormat.format(day.getTime());
                // The whole adapter is notified so that other months drop their old highlight.
                adapter.notifyDataSetChanged();
            }
        }
        // Taking every event keeps the gesture coming to this view, so ACTION_UP arrives.
        return true;
    }
}
