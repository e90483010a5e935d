package com.alibaba.android.vlayout.layout;

// Stand-in for vlayout's SingleLayoutHelper: only the members this app calls.
// One full-width row, which is what the VirtualLayoutManager stand-in lays out for every row.

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}
