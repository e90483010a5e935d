/*
 * Bottom-sheet prompt for batch purchase, reused as one shared instance. getInstance builds it
 * once with double-checked locking, initLayout fills the notice title and batch-purchase message,
 * and clear drops the instance so the next getInstance builds a new dialog with the new context
 * and listener.
 */
package com.gallelia.ddy.ui.batch.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalrezo.ddyun.R;

public class BatchBuyDialog extends CommonBottomDialog {
    public static BatchBuyDialog getInstance(Context context, OnClickListener onClickListener) {
        if (instance == null) {
            synchronized (BatchBuyDialog.class) {
                if (instance == null) {
                    // Context and listener come only from the first call; later calls return the
                    // existing dialog and ignore their arguments until clear is called.
                    instance = new BatchBuyDialog(context, onClickListener);
                }
            }
        }
        return instance;
    }

    public static BatchBuyDialog instance;

    public BatchBuyDialog(@NonNull Context context, OnClickListener onClickListener) {
        super(context, onClickListener);
    }

    /**
     * Runs from the CommonBottomDialog constructor; super.initLayout must come first so the title
     * and message views exist before they are filled.
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        Context context = getContext();

        setTitle(context.getString(R.string.pop_title_notice));
        setMessage(context.getString(R.string.tip_purchase_batch));
    }


    /**
     * Guarding with isShowing lets callers invoke this repeatedly without showing the same dialog
     * twice.
     */
    public void checkAndShow() {
        if (!isShowing()) {
            show();
        }
    }

    public void clear() {
        instance = null;
    }
}
