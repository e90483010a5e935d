/*
 * Gives every grid item the same offset on all four sides, half the requested spacing.
 */
package com.gallelia.ddy.ui.batch.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格的项间距（px），四周各留一半
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int half;

    public GridDividerItemDecoration(int spacePx) {
        // Integer halving: 9 px gives 4 per side, so neighbouring items end up 8 px apart.
        this.half = spacePx / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
