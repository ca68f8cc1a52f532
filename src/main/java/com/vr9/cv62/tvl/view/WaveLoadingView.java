package com.vr9.cv62.tvl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

/**
 * A circle filled with "water" up to progressValue percent, whose surface is a sine wave that
 * moves sideways while the animation runs.
 */
public class WaveLoadingView extends View {

    public int progressValue = 50;
    /**
     * Phase of the wave, 0..1 of one wave length.
     */
    public float shift;
    public ValueAnimator animator;
    public Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path wavePath = new Path();
    public Path clipPath = new Path();

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(ContextCompat.getColor(context, R.color.color_blue));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.color_blue));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
    }

    /**
     * Water level in percent, 0..100.
     */
    public void setProgressValue(int progressValue) {
        // Clamped, so 150 draws full and -5 draws empty.
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    /**
     * Starts moving the wave, one wave length per 1.5 s, until the view is detached.
     */
    public void startAnimation() {
        // Cancels a running animator so repeated starts do not stack update listeners.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            shift = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After re-attaching, the wave stays still until startAnimation is called again.
        if (animator != null) animator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The circle fits the shorter side, so a 200x100 view gets a circle 100 wide.
        float radius = Math.min(w, h) / 2f;
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // The surface sits at (100 - progress)% of the height; the wave is 1/20 of it high.
        float level = h * (100 - progressValue) / 100f;
        // At 30% on a 200 px high view, level is 140 and the wave swings between 130 and 150.
        float amplitude = h / 20f;
        wavePath.reset();
        // Starting at the bottom-left makes the closed path fill everything below the wave.
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // x / w spans one wave across the width, and shift slides it by that fraction of a
            // period.
            double angle = 2 * Math.PI * ((double) x / w + shift);
            wavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        // Drawn after restore so it is not clipped; radius - 2 keeps half the 4 px stroke inside
        // the view.
        canvas.drawCircle(w / 2f, h / 2f, radius - 2, borderPaint);
    }
}
