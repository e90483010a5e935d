/*
 * Base class for dialogs that inflate their own layout, such as DailyWelfareDialog and
 * OrederLogDialog. Subclasses supply initView, initData and initListener and can rely on the order
 * onCreate calls them in.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.gallelia.ddy.tools.base.IInitView;

/**
 * Dialog template: onCreate runs initDataBeforView, initView, initData and initListener in order.
 */
public abstract class CommonDialog extends Dialog implements IInitView {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog.onCreate runs once per instance, on its first show, so a dialog that is shown
        // again does not run these hooks again.
        super.onCreate(savedInstanceState);
        initDataBeforView();
        // initView has to run before initListener, because listeners are attached to the views it
        // finds.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initDataBeforView() {
    }
}
