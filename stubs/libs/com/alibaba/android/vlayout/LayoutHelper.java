package com.alibaba.android.vlayout;

// Stand-in for vlayout's LayoutHelper: only the members this app calls.
// Says how one sub-adapter's rows are arranged inside the VirtualLayoutManager.

public abstract class LayoutHelper {
}
