package com.tmall.ultraviewpager;

// Stand-in for UltraViewPager: only the members this app calls.
// A layout holding a ViewPager, with an optional infinite loop and timed auto scroll.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UltraViewPager extends RelativeLayout {

    /**
     * Only HORIZONTAL is declared here, while the library's ScrollMode also offers VERTICAL.
     */
    public enum ScrollMode {
        HORIZONTAL
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only horizontal paging is used, which is what a ViewPager does. */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof UltraViewPagerAdapter) {
            ((UltraViewPagerAdapter) adapter).setInfiniteLoop(infiniteLoop);
        }
        viewPager.setAdapter(adapter);
        toLoopMiddle();
    }

    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setInfiniteLoop(boolean enable) {
        if (infiniteLoop != enable) {
            infiniteLoop = enable;
            refresh();
        }
    }

    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, intervalInMillis);
    }

    public void disableAutoScroll() {
        handler.removeCallbacks(autoScroll);
        autoScrollInterval = 0;
    }

    /** Shows the wrapped adapter's current data. */
    public void refresh() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof UltraViewPagerAdapter) {
            ((UltraViewPagerAdapter) adapter).setInfiniteLoop(infiniteLoop);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            toLoopMiddle();
        }
    }

    /** With the loop on, starts at the first page of the middle round so both directions can move. */
    private void toLoopMiddle() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof UltraViewPagerAdapter && ((UltraViewPagerAdapter) adapter).loops()) {
            int real = ((UltraViewPagerAdapter) adapter).getAdapter().getCount();
            viewPager.setCurrentItem(real * (UltraViewPagerAdapter.LOOP_TIMES / 2), false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoScroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollInterval > 0) {
            handler.removeCallbacks(autoScroll);
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
    }
}
