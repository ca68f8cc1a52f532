package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

/**
 * The main dial of the test screens: a DashboardView whose fill and major ticks are white.
 */
public class DashboardView2 extends DashboardView {

    public DashboardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the parent constructor, so this color replaces whatever it put first.
        colors[0] = ContextCompat.getColor(context, R.color.color_ffffff_100);
    }
}
