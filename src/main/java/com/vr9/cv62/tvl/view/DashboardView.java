/*
 * Draws a semicircular credit gauge with a background arc spanning sweepRange degrees from
 * startAngle, a progress arc proportional to the score, and minor and major tick marks. onMeasure
 * fixes the size, a uniform padding, and the rectangles and offsets that onDraw reads, so drawing
 * depends on a prior measure pass. creditToAngle turns scores in minCredit..maxCredit into
 * degrees. setCreditValue applies a score directly. setCreditValueWithAnim runs animators that
 * update creditValue and sweepAngle and toggle animationFinished, which tells onDraw which of the
 * two to draw from.
 */
package com.vr9.cv62.tvl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DashboardView extends View {

    /**
     * 稍合适的分辨的颜色
     */
    public int[] colors;
    /**
     * dp 单位 7
     */
    public int ringWidth;
    /**
     * dp 单位 10
     */
    public int arcWidth;
    /**
     * dp 单位 7
     */
    public int tickWidth;
    public Paint paint;
    public RectF arcRect;
    public RectF innerRect;
    public RectF textRect;
    /**
     * 为了适配文字宽高
     */
    public Rect textBounds;
    /**
     * Android measures angles clockwise from 3 o'clock, so the arc runs from 150 to 390 degrees,
     * leaving a 120-degree opening at the bottom centred on 6 o'clock.
     */
    public int startAngle = 150;
    public int sweepRange = 240;
    public int minCredit = 350;
    public int maxCredit = 950;

    public float ringRadius;
    public float textRadius;
    public int sectionCount = 10;//刻度段数
    public int subsectionCount = 3;//每段刻度线等分份数
    public int creditValue = 350;
    public int targetCredit = creditValue;
    //动画执行完毕
    public boolean animationFinished = true;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        ringWidth = dpToPx(7);
        arcWidth = dpToPx(10);
        tickWidth = dpToPx(7);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcRect = new RectF();
        innerRect = new RectF();
        textRect = new RectF();
        new Path();
        textBounds = new Rect();
        colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.color_yellow),
                ContextCompat.getColor(getContext(), R.color.color_gray),
                ContextCompat.getColor(getContext(), R.color.color_green),
                ContextCompat.getColor(getContext(), R.color.color_green),
                ContextCompat.getColor(getContext(), R.color.color_green)
        };
    }

    public int padding;
    public float centerX;

    public float centerY;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest of the four paddings is applied to every side, so the arc stays a circle
        // inside the square whose side is the measured width.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);
        // Measured from the top edge rather than the centre: onDraw uses it as the starting y of
        // tick lines drawn at 12 o'clock before rotation.
        ringRadius = padding + ringWidth / 2f + dpToPx(8);
        textRadius = ringRadius + tickWidth + dpToPx(1) + dpToPx(5);
        int width = View.resolveSize(dpToPx(220), widthMeasureSpec);
        // Height is width minus 30 dp while centerY equals centerX, so the bottom of the circle's
        // square is cut off; at density 3 the default 220 dp gives 660 by 570 pixels.
        setMeasuredDimension(width, width - dpToPx(30));
        centerX = getMeasuredWidth() / 2f;
        centerY = centerX;
        // Inset by half the arc width so the stroke stays inside the padded square.
        arcRect.set(padding + arcWidth / 2f, padding + arcWidth / 2f,
                getMeasuredWidth() - padding - arcWidth / 2f,
                getMeasuredWidth() - padding - arcWidth / 2f);
        innerRect.set(ringRadius + tickWidth / 2f, ringRadius + tickWidth / 2f,
                getMeasuredWidth() - ringRadius - tickWidth / 2f,
                getMeasuredWidth() - ringRadius - tickWidth / 2f);
        paint.setTextSize(spToPx(10));
        paint.getTextBounds("0", 0, 1, textBounds);
        textRect.set(textRadius + textBounds.height(), textRadius + textBounds.height(),
                getMeasuredWidth() - textRadius - textBounds.height(),
                getMeasuredWidth() - textRadius - textBounds.height());
    }

    /**
     * 动画中的弧线角度
     */
    public float sweepAngle;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        paint.setColor(colors[1]);
        // Trims one degree at each end, so the background arc covers 151 to 389 degrees.
        canvas.drawArc(arcRect, startAngle + 1, sweepRange - 2, false, paint);

        if (animationFinished) {// 动画结束后按当前分值绘制
            paint.setColor(colors[0]);
            canvas.drawArc(arcRect, startAngle + 1, creditToAngle(creditValue) - 2, false, paint);
        } else {// 动画过程中按动画角度绘制
            paint.setColor(colors[0]);
            // sweepAngle animates upward from startAngle, so subtracting startAngle gives the
            // sweep drawn so far.
            canvas.drawArc(arcRect, startAngle + 1, sweepAngle - startAngle - 2, false, paint);
        }
        paint.setShader(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colors[0]);
        paint.setAlpha(80);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(tickWidth);
        float y0 = ringRadius + dpToPx(1);
        float y1 = y0 + tickWidth;
        //计算每个刻度线的角度
        float angle = sweepRange / (sectionCount * subsectionCount);

        paint.setStrokeWidth(dpToPx(2));
        paint.setColor(colors[1]);

        float yy0 = y0;
        float yy1 = yy0 + tickWidth - dpToPx(2);

        canvas.save();
        canvas.drawLine(centerX, yy0, centerX, yy1, paint);
        //画左侧刻度
        for (int i = 0; i < sectionCount * subsectionCount / 2; i++) {
            canvas.rotate(-angle, centerX, centerY);
            canvas.drawLine(centerX, yy0, centerX, yy1, paint);
        }
        canvas.restore();

        // 画右侧刻度
        canvas.save();
        for (int i = 0; i < sectionCount * subsectionCount / 2; i++) {
            canvas.rotate(angle, centerX, centerY);
            canvas.drawLine(centerX, yy0, centerX, yy1, paint);
        }
        canvas.restore();

        // 240 / 10 gives 24 degrees, and five rotations per side again reach the arc ends, placing
        // a major tick on every third minor tick.
        float sectionAngle = sweepRange / sectionCount;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dpToPx(3));
        paint.setColor(colors[0]);
        canvas.save();
        canvas.drawLine(centerX, y0, centerX, y1, paint);
        for (int i = 0; i < sectionCount / 2; i++) {
            canvas.rotate(-sectionAngle, centerX, centerY);
            canvas.drawLine(centerX, y0, centerX, y1, paint);
        }
        canvas.restore();

        //画右侧刻度
        canvas.save();
        for (int i = 0; i < sectionCount / 2; i++) {
            canvas.rotate(sectionAngle, centerX, centerY);
            canvas.drawLine(centerX, y0, centerX, y1, paint);
        }
        canvas.restore();
    }

    public int backgroundColor;
    public SimpleDateFormat dateFormat;

    private String getFormatTimeStr() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }

        return String.format("评估时间:%s", dateFormat.format(new Date()));
    }

    public void setCreditValue(int value) {
        // Ignores values outside minCredit..maxCredit or equal to the current target; while an
        // animation runs, its update listener keeps overwriting creditValue.
        if (targetCredit != value && value >= minCredit && value <= maxCredit) {
            targetCredit = value;
            creditValue = value;
            postInvalidate();
        }
    }

    public void setCreditValueWithAnim(int value) {
        if (value < minCredit || value > maxCredit) {
            return;
        }
        // A call made while an animation is running is dropped rather than queued.
        if (!animationFinished) {
            return;
        }
        targetCredit = value;
        // Starts from the literal 350, which matches minCredit, not from the current score, so
        // every animation replays from the bottom of the gauge.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(350, targetCredit);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                creditValue = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        float degree = creditToAngle(targetCredit);
        Log.e("2007", "degree: " + degree);
        // Example: a target of 700 maps to 192 degrees, so sweepAngle runs from 150 to 342. This
        // animator does not invalidate; redraws come from the credit animator's postInvalidate.
        ValueAnimator sweepAnimator = ValueAnimator.ofFloat(startAngle, startAngle + degree);

        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                Log.e("2007", "onAnimationUpdate: " + sweepAngle);
            }
        });

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "mBackgroundColor",
                colors[0], colors[0]);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both ends of the animation are colors[0], so backgroundColor only ever receives
                // that colour.
                backgroundColor = (int) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's 1000 ms duration is applied to each child, so all three animators run in step.
        animatorSet.setDuration(1000).playTogether(valueAnimator, sweepAnimator, objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // While this is false, onDraw draws from sweepAngle; both end and cancel restore
                // it, so the next setCreditValueWithAnim call is accepted.
                animationFinished = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationFinished = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationFinished = true;
            }
        });
        animatorSet.start();
    }

    /**
     * Piecewise linear in five bands of two 24-degree sections each: 350–550 over 200 points, then
     * 550–600, 600–650 and 650–700 over 50 points each, and 700–950 over 250 points. Adjacent
     * bands give the same angle at their shared edge (550 gives 48 either way), and 950 gives 240,
     * the full sweep. Example: 625 gives 4 times 24 plus 48 / 50 times 25, which is 120, the top
     * of the gauge. The literal 10 assumes sectionCount stays 10.
     */
    public final float creditToAngle(int value) {
        float angle = sweepRange * 1.0f / sectionCount;
        if (value > 700) {
            return (10 - 2) * angle + angle * 2 / 250 * (value - 700);
        } else if (value > 650) {
            return (8 - 2) * angle + angle * 2 / 50 * (value - 650);
        } else if (value > 600) {
            return (6 - 2) * angle + angle * 2 / 50 * (value - 600);
        } else if (value > 550) {
            return (4 - 2) * angle + angle * 2 / 50 * (value - 550);
        } else {
            return angle * 2 / 200 * (value - 350);
        }
    }

    public int getCreditValue() {
        return creditValue;
    }

    public final int spToPx(int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dps,
                Resources.getSystem().getDisplayMetrics());
    }

    public final int dpToPx(int dps) {
        // Uses the system display metrics rather than the view's context and truncates to int; at
        // density 3, dpToPx(7) is 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                Resources.getSystem().getDisplayMetrics());
    }
}
