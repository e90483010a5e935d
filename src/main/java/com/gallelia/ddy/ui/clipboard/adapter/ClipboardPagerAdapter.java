/*
 * Pages clipboard entries into a ViewPager, each page a fresh RecyclerView filled from
 * ClipboardDao's page data.
 */
package com.gallelia.ddy.ui.clipboard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallelia.ddy.db.ClipboardDao;

/**
 * 剪贴板的分页：20 个条目，每页 PAGER_LIMIT 条，每页一个列表
 */
public class ClipboardPagerAdapter extends PagerAdapter {

    private static final int SLOT_COUNT = 20;

    private final Context context;

    public ClipboardPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Ceiling division of 20 slots by the page size: with PAGER_LIMIT 6, (20 + 5) / 6 = 4
        // pages.
        return (int) ((SLOT_COUNT + ClipboardDao.PAGER_LIMIT - 1) / ClipboardDao.PAGER_LIMIT);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ClipboardAdapter adapter = new ClipboardAdapter();
        recyclerView.setAdapter(adapter);
        // Data is read once when the page is built; a later change shows only after the page is
        // rebuilt.
        adapter.setNewData(ClipboardDao.getInstance().getPageData(position));
        container.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 清空后重新读取每页
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop every page and build it again, so each
        // page reloads its data.
        return POSITION_NONE;
    }
}
