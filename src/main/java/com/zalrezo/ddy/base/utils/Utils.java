/*
 * Static helpers for an Android app: null-tolerant size checks, dp-to-pixel conversion, opening an
 * app's settings page, filling the app name into texts and TextViews, reporting the network type,
 * listing image files from the media store, and posting a notification that opens a downloaded
 * file. None of them keep state. The methods that take a Context use the caller's Context, while
 * replaceAppName gets the application Context from the getApp helper of the base.util Utils class.
 */
package com.zalrezo.ddy.base.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Assorted helpers.
 */
public class Utils {

    /** Placeholder in texts that replaceAppName fills with the app's name. */
    public static final String APP_NAME_PLACEHOLDER = "${app_name}";

    public static boolean isCollectionEmpty(Collection<?> collection) {
        // A null collection counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    public static int getListSize(List<?> list) {
        // A null list gives 0, so the result can serve directly as a loop bound.
        return list == null ? 0 : list.size();
    }

    public static int dpToPx(int dp, Resources resources) {
        // applyDimension multiplies by the display density and the cast truncates toward zero: 10
        // dp at a density of 2.625 gives 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Opens the system settings page of the given app.
     */
    public static void goSettiong(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        // NEW_TASK lets this start from a non-Activity Context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String replaceAppName(String text) {
        if (text == null) return null;
        Context app = com.zalrezo.ddy.base.util.Utils.getApp();
        // Every occurrence of the placeholder is replaced by the label the package manager loads
        // for this app; text without it comes back unchanged.
        return text.replace(APP_NAME_PLACEHOLDER, app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public static void replaceAppName(TextView textView) {
        if (textView != null && textView.getText() != null) {
            // The text is rewritten through the String overload, so any styling spans on the
            // TextView's text are lost.
            textView.setText(replaceAppName(textView.getText().toString()));
        }
    }

    /**
     * The cloud phone's picture comes over WebRTC.
     */
    public static boolean isWebRTC() {
        return true;
    }

    /**
     * @return 4 on Wi-Fi, 1 on another connected network, 0 when offline
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not yet connected
        // all count as offline.
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 4 : 1;
    }

    /**
     * Paths of the pictures on the device, newest first.
     */
    public static List<String> getSDcardPics(Context context) {
        List<String> pics = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Sorting by DATE_MODIFIED descending puts the most recently modified picture first.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or is no longer a regular file on disk are skipped, so
                // the list holds only files that exist at query time.
                if (path != null && new File(path).isFile()) {
                    pics.add(path);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, and the paths gathered so far are still returned.
            CLog.e("Utils", "getSDcardPics " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path.
            if (cursor != null) cursor.close();
        }
        return pics;
    }

    /**
     * Posts a "download finished" notification that opens the file.
     */
    public static void notif02(Context context, String path) {
        File file = new File(path);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        String channel = "download";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on; the channel id is also used as its visible
            // name.
            nm.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider", so a FileProvider with that
        // authority must be declared for the app, and the file must lie in one of its configured
        // paths or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, MimeType.mimeType(file));
        // Read permission on the content URI is what lets the chosen viewer open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The path's hash is both the request code here and the notification id below, so each
        // path gets its own entry, and a second notice for the same path replaces the first and
        // updates its intent.
        PendingIntent pi = PendingIntent.getActivity(context, path.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(file.getName())
                .setContentText("下载完成")
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(path.hashCode(), builder.build());
    }
}
