/*
 * RecyclerView decoration that adds a fixed 10 dp top gap before every item except the first.
 */
package com.gallelia.ddy.ui.game.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrezo.ddy.base.util.ConvertUtils;

/**
 * 纵向列表的项间距，第一项前不留
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted once, when the decoration is created.
     */
    private final int spacing = ConvertUtils.dp2px(10);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1) both get no top offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
