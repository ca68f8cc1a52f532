package com.vr9.cv62.tvl.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

/**
 * The upload dial: a DashboardView whose fill and major ticks are blue.
 */
public class DashboardViewBlue extends DashboardView {

    public DashboardViewBlue(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super returns, so the blue takes the first color slot.
        colors[0] = ContextCompat.getColor(context, R.color.color_blue);
    }
}
