package com.bytedance.sdk.openadsdk.dislike;

// Stand-in for the Pangle ad SDK's TTDislikeListView: only the members this app calls.
// No ad is to be had here: every load ends in the listener's onError.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of dislike reasons in the app's dislike dialog: a ListView. */
public class TTDislikeListView extends ListView {

    public TTDislikeListView(Context context) {
        super(context);
    }

    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
