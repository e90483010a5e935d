package com.tmall.ultraviewpager;

// Stand-in for UltraViewPager's UltraViewPagerAdapter: only the members this app calls.
// Wraps the app's PagerAdapter; with the infinite loop on (and two or more pages) it repeats the
// pages many times so the pager can keep moving forward.

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public class UltraViewPagerAdapter extends PagerAdapter {

    static final int LOOP_TIMES = 400;

    private final PagerAdapter adapter;
    private boolean infiniteLoop;

    public UltraViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    boolean loops() {
        return infiniteLoop && adapter.getCount() > 1;
    }

    @Override
    public int getCount() {
        return loops() ? adapter.getCount() * LOOP_TIMES : adapter.getCount();
    }

    private int real(int position) {
        return position % adapter.getCount();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        adapter.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return adapter.instantiateItem(container, real(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.destroyItem(container, real(position), object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are made again after a refresh, since the wrapped adapter's data may have changed.
        return POSITION_NONE;
    }
}
