/*
 * Abstract receiver base that only forces subclasses to implement onReceive.
 */
package com.gallelia.ddy.ui.update;

import android.content.Context;
import android.content.Intent;

/**
 * 更新模块的广播接收基类
 */
public abstract class BroadcastReceiver extends android.content.BroadcastReceiver {
    @Override
    public abstract void onReceive(Context context, Intent intent);
}
