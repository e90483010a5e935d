/*
 * Shows msg as a short toast using the application context rather than the caller's context.
 */
package com.gallelia.ddy.ui.update.model;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
