package com.vr9.cv62.tvl.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

/**
 * A ConstraintLayout that inflates its own layout into itself and binds its views.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout {

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the constructor, before subclass fields are set, so getLayout must not
        // depend on them.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        // Binds after inflating so the views exist.
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();
}
