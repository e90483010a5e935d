/*
 * A lazily created singleton that builds and shows popups; here it offers only the avatar picker.
 */
package com.gallelia.ddy.ui.login.manager;

import android.app.Activity;
import android.view.Gravity;

import com.gallelia.ddy.ui.my.inf.IUpdateUserCallBack;
import com.gallelia.ddy.ui.my.pop.UserPicChangePop;

/**
 * 弹窗工厂：头像选择
 */
public class DialogFatory {
    private static DialogFatory sInstance;

    private DialogFatory() {
    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized DialogFatory getInstance() {
        if (sInstance == null) {
            sInstance = new DialogFatory();
        }
        return sInstance;
    }

    /**
     * 显示选择头像图片的弹窗，选中的图片路径交给 callBack。
     */
    public UserPicChangePop getUserPicChangePop(Activity activity, IUpdateUserCallBack callBack) {
        UserPicChangePop pop = new UserPicChangePop(activity, callBack);
        // Centered over the activity's decor view with no offset; the caller gets the shown popup
        // back.
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return pop;
    }
}
