package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle ad SDK's TTDislikeDialogAbstract: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/** The app's own dislike dialog: its layout comes from getLayoutId(). */
public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && getWindow() != null) {
            getWindow().setLayout(params.width, params.height);
        }
    }

    public abstract int getLayoutId();

    public abstract int[] getTTDislikeListViewIds();

    public abstract int[] getPersonalizationPromptIds();

    public abstract ViewGroup.LayoutParams getLayoutParams();
}
