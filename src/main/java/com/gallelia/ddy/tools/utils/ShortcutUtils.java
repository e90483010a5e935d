/*
 * Asks the launcher to pin a shortcut that opens WelcomeActivity with a runParam extra, and builds
 * the shortcut's icon by drawing the app logo over the bottom-right corner of a given image.
 */
package com.gallelia.ddy.tools.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.zalrezo.ddy.base.util.ImageUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.welcome.activity.WelcomeActivity;

/**
 * @描述: [快捷方式工具类]
 */
public class ShortcutUtils
{
    /**
     * @Parameters: @param shortKey 快捷键值及显示名称
     * @Parameters: @param icon 快捷方式图标
     *
     * @描述: [创建快捷方式]
     */
    public static boolean addShortCutCompact(Context context, String shortKey, IconCompat icon, String runParam)
    {
        boolean result = false;
        // On launchers that cannot pin shortcuts no request is made and false is returned.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context))
        {
            Intent startMainIntent = new Intent(context, WelcomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("runParam", runParam);
            startMainIntent.putExtras(bundle);
            startMainIntent.setAction(Intent.ACTION_VIEW);
            startMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // shortKey serves as both the shortcut id and its visible label, so the same key names
            // the same shortcut.
            ShortcutInfoCompat pinShortcutInfo =
                    new ShortcutInfoCompat.Builder(context, shortKey).setIcon(icon)
                            .setShortLabel(shortKey).setIntent(startMainIntent)
                            .build();
            // The result reports whether the pin request was sent; the user may still decline it
            // in the launcher.
            result = ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, null);
        }
        return result;
    }

    public static IconCompat getShortcutIcon(byte[] appIcon)
    {
        Bitmap bgBitmap = ImageUtils.getBitmap(appIcon, 0);
        Bitmap logoBitmap = ImageUtils.getBitmap(R.mipmap.ic_launcher);
        // The logo fills the last 30% of each side: for a 200x200 background the rect starts at
        // 140,140 and is 60x60.
        Rect dstRect = new Rect(
                bgBitmap.getWidth() * 7 / 10,
                bgBitmap.getHeight() * 7 / 10,
                bgBitmap.getWidth(), bgBitmap.getHeight());
        logoBitmap = ImageUtils.scale(logoBitmap, dstRect.width(), dstRect.height());
        // An alpha of 0xFF draws the logo fully opaque.
        bgBitmap = ImageUtils.addImageWatermark(bgBitmap, logoBitmap, dstRect.left, dstRect.top, 0xFF);
        return IconCompat.createWithBitmap(bgBitmap);
    }
}
