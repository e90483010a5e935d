package com.gallelia.ddy.local;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the state views shown by LocalLoadHelper.
 */
public class LoadstatueViewFactory {

    /**
     * The empty view of a game search: a note that nothing was found.
     */
    public static View getGameSearchLoadEmptyView(Context context, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("没有找到相关游戏");
        return center(context, text);
    }

    /**
     * An empty view with a message and a second, clickable line that reloads.
     */
    public static View getGameSearchLoadEmptyViewWithReload(Context context, ViewGroup parent, int msgRes,
                                                            int reloadRes, View.OnClickListener reload) {
        TextView msg = new TextView(context);
        msg.setGravity(Gravity.CENTER);
        msg.setText(msgRes);
        TextView action = new TextView(context);
        action.setGravity(Gravity.CENTER);
        action.setTextColor(Color.parseColor("#3882fa"));
        action.setText(reloadRes);
        action.setPadding(0, 24, 0, 24);
        action.setOnClickListener(reload);
        LinearLayout layout = (LinearLayout) center(context, msg);
        layout.addView(action);
        return layout;
    }

    static View center(Context context, View child) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(child);
        return layout;
    }
}
