/*
 * Registers one receiver on the application context for package added, replaced and removed
 * broadcasts. Each event's action and package name go to GameDownloadModel: removal to
 * deleteTempFileByPackageName, add and replace to deleteCompleted.
 */
package com.gallelia.ddy.ui.game.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallelia.ddy.ui.game.model.GameDownloadModel;

/**
 * 监听应用安装、替换、卸载：安装后删掉已下载的安装包，卸载后清掉未完成的下载，两者都会通知游戏列表刷新按钮
 */
public class AppChangedBroadcastReceiver extends BroadcastReceiver {

    /**
     * The registered instance. Null means not registered, which lets register and unregister
     * return early on a repeated call.
     */
    private static AppChangedBroadcastReceiver receiver;

    public static void register(Context context) {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter with no data scheme would match
        // none of them.
        filter.addDataScheme("package");
        receiver = new AppChangedBroadcastReceiver();
        // Registered on the application context so it isn't tied to any one activity's lifetime.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public static void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String action = intent.getAction();
        // For a package: URI, the scheme-specific part is the package name;
        // package:com.example.game yields com.example.game.
        String packageName = intent.getData().getSchemeSpecificPart();
        // An app update also delivers ACTION_PACKAGE_REMOVED, and EXTRA_REPLACING isn't checked
        // here, so updates take this branch too, as well as the REPLACED path.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            GameDownloadModel.deleteTempFileByPackageName(action, packageName);
        } else {
            GameDownloadModel.deleteCompleted(action, packageName);
        }
    }
}
