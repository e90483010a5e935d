package com.base.widget.help;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.widget.inf.ILoadViewState;

import java.util.List;

/**
 * Reports the result of a list page load to the list's load state.
 */
public class LoadViewResultHelper {

    /**
     * Empty when the page brought nothing and the adapter holds nothing; otherwise success.
     * isLastPage (1 = no more pages) and listView are the list's own business.
     */
    public static void loadIsEmpty(List<?> data, int isLastPage, RecyclerView.Adapter<?> adapter,
                                   ILoadViewState loadViewState, View listView) {
        boolean empty = (data == null || data.isEmpty()) && (adapter == null || adapter.getItemCount() == 0);
        if (loadViewState != null) {
            if (empty) {
                loadViewState.onLoadEmpty();
            } else {
                loadViewState.onLoadSuccess();
            }
        }
    }
}
