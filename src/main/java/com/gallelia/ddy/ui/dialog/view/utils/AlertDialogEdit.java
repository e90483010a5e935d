/*
 * Wraps a platform AlertDialog whose content view is a single-line EditText. The constructor
 * builds it and show displays it. OK hands the trimmed input to the listener; cancel closes the
 * dialog with no callback.
 */
package com.gallelia.ddy.ui.dialog.view.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 带一个输入框的确认框，确认时把输入的文字交给 OnClickListener
 */
public class AlertDialogEdit {
    /**
     * Built once, so calling show again reuses the same EditText, which still holds the earlier
     * input.
     */
    private AlertDialog mDialog;

    public AlertDialogEdit(Context context, String title, String message, String hint, final OnClickListener listener) {
        final EditText editText = new EditText(context);
        // With single-line mode, Enter cannot insert a newline into the value.
        editText.setSingleLine(true);
        if (hint != null) {
            editText.setHint(hint);
        }
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is accepted, and OK then just closes.
                        if (listener != null) {
                            // Input is trimmed, so "  abc " arrives as "abc" and an entry of only
                            // spaces arrives as an empty string.
                            listener.onClick(editText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        mDialog.show();
    }

    public interface OnClickListener {
        void onClick(String string);
    }
}
