/*
 * Shows a full-screen new-user guide dialog that holds a video view, kept as one static instance
 * that showDialog creates on first use and dismissDialog clears. The static isShow flag records
 * whether that shared instance was last shown through showDialog, and dismissDialog resets it. The
 * CommonDialog hooks bind the layout, consume the back key and stretch the window to the screen
 * width.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zalrezo.ddy.base.util.ScreenUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.inf.NewUserCallback;
import com.gallelia.ddy.ui.widget.BaseVideoView;

public class CloudHomeNewUserGuideDialog extends CommonDialog {
    private Activity mParentActivity;
    private BaseVideoView mCommonVideoView;
    private NewUserCallback mNewUserCallback;
    /**
     * Set true after show and false only in dismissDialog, so calling dismiss() on the instance
     * directly leaves it true.
     */
    public static boolean isShow = false;

    public CloudHomeNewUserGuideDialog(Context context, NewUserCallback newUserCallback) {
        super(context, R.style.Dialog_Fullscreen);
        this.mParentActivity = (Activity) context;
        mNewUserCallback = newUserCallback;
    }

    /**
     * showDialog reuses this instance, so a context or callback passed on a later call is ignored
     * until dismissDialog sets it back to null.
     */
    private static CloudHomeNewUserGuideDialog dialog;

    public static void showDialog(Context context, NewUserCallback newUserCallback) {
        if (dialog == null) {
            dialog = new CloudHomeNewUserGuideDialog(context, newUserCallback);
        }
        dialog.show();
        isShow = true;
    }

    public static void dismissDialog() {
        if (dialog != null) {
            // The flag and the reference are cleared even when the overridden dismiss() skips
            // closing because the activity is finishing.
            isShow = false;
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void dismiss() {
        // Closing is skipped while the host activity is finishing.
        if (mParentActivity != null && !mParentActivity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_new_user_guide);
        mCommonVideoView = (BaseVideoView) findViewById(R.id.cvv_video_player);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Swallow the back key so the guide cannot be closed with it
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event (repeat count 0) is consumed; repeated events return
                // false and go to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initDataBeforView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is set to the screen width in pixels; the height keeps whatever the window already
        // had.
        lp.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(lp);
    }

    private void confirmEvent() {
        dismissDialog();
    }
}
