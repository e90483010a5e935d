/*
 * Shows the teen mode screen and lets the user leave it. The close button stores false under the
 * teen_model_status preference, posts a TeenModelClose event through EventBus, then finishes the
 * screen.
 */
package com.gallelia.ddy.ui.teen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.my.event.MyEvent;

import de.greenrobot.event.EventBus;

/**
 * 青少年模式主页：青少年模式开启时显示，可在此关闭青少年模式。
 */
public class TeenModelMianActivity extends LocalActivity {

    /**
     * Starts the screen from the given context with no extras.
     */
    public static void toTeenModelMianActivity(Context context) {
        Intent intent = new Intent(context, TeenModelMianActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teen_model_main);
        findViewById(R.id.teen_model_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before the event is posted, so a subscriber that reads
                // it on receipt sees the new value.
                SharepreferenceUtils.setSharePreferencesToBoolean("teen_model_status", false);
                EventBus.getDefault().post(new MyEvent.TeenModelClose(false));
                finish();
            }
        });
    }
}
