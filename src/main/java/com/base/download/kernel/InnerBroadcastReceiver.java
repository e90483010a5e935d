/*
 * Base receiver that tracks whether it is registered, so each registration is paired with exactly
 * one unregistration. registerReceiver keeps the context it used, and unregisterReceiver releases
 * the receiver through that same context. Subclasses supply onReceive.
 */
package com.base.download.kernel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

abstract class InnerBroadcastReceiver extends BroadcastReceiver
{
    private boolean registered;
    private Context context;

    void registerReceiver(Context context, IntentFilter intentFilter)
    {
        if (context != null && !registered)
        {
            // From API 33, RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching
            // this receiver.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }
            this.context = context;
            registered = !registered;
        }
    }

    void unregisterReceiver()
    {
        if (registered)
        {
            context.unregisterReceiver(this);
            registered = !registered;
        }
    }

    boolean isRegistered()
    {
        return registered;
    }

    @Override
    public abstract void onReceive(Context context, Intent intent);
}
