/*
 * Hosts a vertical list of day items. Every constructor chains to the three-argument one, which
 * calls init to attach a linear layout, a DayAdapter over the dates list and a scroll listener.
 * setClickBg and setIsToday forward to that adapter, so they rely on init having run, which every
 * constructor path ensures. Scrolling is reported two ways: the listener records the latest dy in
 * scrollDy, and onScrollChanged forwards view scroll offsets to an optional ScrollViewListener.
 */
package com.vr9.cv62.tvl.utils.verticaMonth;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import app.common.core.base.utils.month.DayAdapter;
import app.common.core.base.utils.month.DayItemView;
import app.common.core.base.utils.month.data.DayBackground;
import app.common.core.base.utils.month.data.DayLink;

import java.util.ArrayList;
import java.util.List;

public class DayPickerView extends RecyclerView {
    /** 所代表的滚动Y值*/
    public long scrollDy;
    public int lastScrollY;

    public RecyclerView.OnScrollListener scrollListener;
    public int scrollPosition = 0;
    public DayAdapter adapter;
    public List<String> dates = new ArrayList<>();
    List<String> disabledDays = new ArrayList<>();
    List<DayBackground> bgColor = new ArrayList<>();
    public String clickBg = "";

    /** 滚动监听回调*/
    public ScrollViewListener scrollViewListener = null;

    public DayPickerView(Context context) {
        // Chains down to the three-argument constructor, which already runs init, so this
        // background is applied after the adapter and listener exist.
        this(context, null);
        setBackgroundResource(R.color.color_ffffff_0);
    }

    public void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));

        // Filling the list before the adapter is built means the adapter has at least one entry
        // from the start.
        addDefaultDate();
        adapter = new DayAdapter(dates);
        setAdapter(adapter);

        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast expects every child to be a DayItemView; with no children yet, the
                // callback returns without updating scrollDy or lastScrollY.
                DayItemView firstItem = (DayItemView) recyclerView.getChildAt(0);
                if (firstItem == null) return;
                scrollDy = dy;
                // 最后记录的scrollY
                lastScrollY = scrollPosition;
            }
        };
        configureScroll();
    }

    public void configureScroll() {
        setVerticalScrollBarEnabled(false);

        // setOnScrollListener holds a single listener, so a later call here replaces the one built
        // in init instead of adding to it.
        setOnScrollListener(scrollListener);
        setFadingEdgeLength(0);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Forwarded only after a listener has been registered through setScrollViewListener;
            // otherwise scroll changes go nowhere.
            scrollViewListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    /**
     * 接口回调，用来监听此RecyclerView的滚动
     */
    public static abstract interface ScrollViewListener {
        public abstract void onScroll(DayPickerView scrollView,
                                      int x, int y, int oldx, int oldy);

    }

    public void addDefaultDate() {
        dates.add("2018.11.01");
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        context.obtainStyledAttributes(attrs, R.styleable.DayPickerView).recycle();

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        init(context);
    }

    public void setBg(List<DayBackground> bgColor) {
    }

    public void setConnect(List<DayLink> connect) {
    }

    /**
     * color must not be null. An empty string is stored but not pushed to the adapter.
     */
    public void setClickBg(String color) {
        this.clickBg = color;

        if(!this.clickBg.equals("")) {
            adapter.setClickBackground(this.clickBg);
        }
    }

    public void setIsToday(boolean isShow) {
        adapter.setToday(isShow);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
