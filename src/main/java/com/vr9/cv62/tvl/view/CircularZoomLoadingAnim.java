/*
 * Draws a row of dots where one dot at a time pulses in size, as a loading indicator. The view is
 * split into dotCount equal horizontal slices with a dot centred in each. The dot at index tick %
 * dotCount is drawn at baseRadius times scale and the rest at baseRadius. startAnimator drives
 * scale from 0 to 1 repeatedly and redraws on each update, and each repeat bumps tick so the pulse
 * moves to the next dot. startAnim resets through stopAnim before starting, and detaching from the
 * window stops the animator.
 */
package com.vr9.cv62.tvl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

public class CircularZoomLoadingAnim extends View {

    /**
     * 控件宽度
     */
    public float viewWidth = 0;
    /**
     * 控件高度
     */
    public float viewHeight = 0;
    /**
     * 基础小圆半径
     */
    public float baseRadius = 8;
    /**
     * 小圆个数
     */
    public int dotCount = 3;

    /**
     * 画笔工具
     */
    public Paint paint;

    public float scale = 1f;

    //小圆颜色数组，给不同的小圆设置不同的颜色
    public int[] dotColors = new int[]{ContextCompat.getColor(getContext(), R.color.color_ffffff_100)
            , ContextCompat.getColor(getContext(), R.color.color_bdbdbd_100)
            , ContextCompat.getColor(getContext(), R.color.color_6b6b6b_100)};

    /**
     * 缩放比例属性动画
     */
    public ValueAnimator animator = null;

    public int tick = 0;

    public CircularZoomLoadingAnim(Context context) {
        this(context, null);
        this.context = context;
    }

    public Context context;

    public CircularZoomLoadingAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CircularZoomLoadingAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initPaint, which reads this field to resolve the colour; the
        // one- and two-argument constructors only reassign it afterwards.
        this.context = context;
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);// 设置画笔的填充样式（即不空心）
        paint.setColor(context.getResources().getColor(R.color.color_green));
    }

    public void stopAnim() {
        if (animator == null) return;
        this.clearAnimation();
        scale = 0;
        // Resetting tick to 0 makes the next run start its pulse on the first dot.
        tick = 0;
        animator.setRepeatCount(0);
        animator.cancel();
        animator.end();
    }

    /**
     * A detached view stops its endless animator, which would otherwise keep running and hold it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //一个小区域的宽度
        float areaWidth = viewWidth / (float) dotCount;

        for (int i = 0; i < dotCount; i++) {
            //给每个小圆设置不同的颜色
            paint.setColor(dotColors[i]);


            // Example: with viewWidth 300 and three dots, areaWidth is 100 and the centres fall at
            // 50, 150 and 250; when tick is 4, 4 % 3 selects the middle dot for the scaled radius.
            if(i == tick%dotCount) {
                //绘制一个圆心在均分线上的小圆
                canvas.drawCircle(i * areaWidth + areaWidth / 2, viewHeight / 2, baseRadius*scale,
                        paint);
            } else {
                //绘制一个圆心在均分线上的小圆
                canvas.drawCircle(i * areaWidth + areaWidth / 2, viewHeight / 2, baseRadius,
                        paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 重置状态
     */
    public void startAnim() {
        stopAnim();
        startAnimator(0f, 1.0f, 300);
    }

    /**
     * 启动放大缩小动画
     */
    public final ValueAnimator startAnimator(float startValue, float endValue, long duration) {
        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // RESTART jumps back to the start value, so each repeat
        // begins from scale 0.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animator.getAnimatedValue();

                // Keeps the pulsing dot visible at the start of each cycle: with baseRadius 8, its
                // radius never drops below 1.6 while the animation runs.
                if(scale < 0.2) {
                    scale = 0.2f;
                }

                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Fires once per completed 300 ms cycle under INFINITE repeat, advancing the pulse
                // to the next dot in onDraw.
                tick++;
            }
        });

        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }
}
