/*
 * Wraps the system ClipboardManager, fetched fresh from the app context on each call. It puts
 * plain text in, reads the first item back as text, and adds or removes listeners for clipboard
 * changes.
 */
package com.zalrezo.ddy.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalrezo.ddy.base.util.Utils;

/**
 * The system clipboard: plain text in and out, and change listeners.
 */
public class ClipboardUtils {

    private static ClipboardManager manager() {
        return (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyText(CharSequence text) {
        // "text" is only the clip's label; the content copied is the text argument.
        manager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The clipboard's first item as text, or null.
     */
    public static CharSequence getText() {
        ClipData clip = manager().getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText turns a non-text item, such as a URI, into text as well.
            return clip.getItemAt(0).coerceToText(Utils.getApp());
        }
        return null;
    }

    public static void addClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        manager().addPrimaryClipChangedListener(listener);
    }

    public static void removeClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        manager().removePrimaryClipChangedListener(listener);
    }
}
