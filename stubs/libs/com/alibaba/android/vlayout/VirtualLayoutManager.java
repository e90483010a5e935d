package com.alibaba.android.vlayout;

// Stand-in for vlayout's VirtualLayoutManager: only the members this app calls.
// The app stacks single full-width rows (SingleLayoutHelper), so a vertical linear arrangement does it.

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
