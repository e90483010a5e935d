/*
 * Screen that shows the activity_live_control layout and is opened through its static
 * startActivity helper; its one working handler shows a short toast.
 */
package com.zalrezo.ddyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.gallelia.ddy.tools.base.activity.LocalActivity;

public class LiveControlActivity extends LocalActivity {

    /**
     * Builds a plain explicit intent with no extras or flags and starts it from the given context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LiveControlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_control);
    }

    /**
     * Key handling is left entirely to LocalActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void hello(View view) {
        ToastUtils.showShort("Hello World!");
    }

    public void playMusic(View view) {
    }

}
