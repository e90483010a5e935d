package com.lihang;

// Stand-in for ShadowLayout: only the members this app calls.
// A FrameLayout around its child; the shadow is not drawn.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
