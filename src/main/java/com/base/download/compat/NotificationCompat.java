/*
 * Builds the download notification for Android 8.0 and later. Every method uses CHANNEL_ID:
 * buildNotificationChannel registers a low-importance channel, buildNotification creates an
 * ongoing notification for that channel, and deleteDownloadNotification removes the channel. The
 * channel has to be registered before the notification is posted, because a notification on an
 * unregistered channel is not shown.
 */
package com.base.download.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.base.download.R;

public class NotificationCompat
{
    public static final String CHANNEL_NAME = "CHANNEL_NAME_DDY_DOWNLOAD";
    public static final String CHANNEL_ID = "CHANNEL_ID_DDY_DOWNLOAD";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel buildNotificationChannel(Context context)
    {
        // Low importance means the notification makes no sound, which suits a long-running
        // download.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        return notificationChannel;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification buildNotification(Context context)
    {
        // The intent names only an action and no component, so the activity that opens is the one
        // whose intent filter declares this action.
        Intent notificationIntent = new Intent("com.gallelia.ddy.ui.main.MainActivity");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.service_downloading))
                .setContentIntent(pendingIntent).build();
        // Marking the notification as belonging to a foreground service and setting FLAG_NO_CLEAR
        // keeps the user from dismissing it with clear-all.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void deleteDownloadNotification(Context context)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the channel by the same CHANNEL_ID that buildNotificationChannel registered.
        manager.deleteNotificationChannel(CHANNEL_ID);
    }
}
