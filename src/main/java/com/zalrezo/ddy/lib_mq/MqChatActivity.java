package com.zalrezo.ddy.lib_mq;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Meiqia SDK's chat screen (the chat service is not rebuilt here): it shows the
 * customer who went online and his client info, and that no agent is connected.
 */
public class MqChatActivity extends Activity {
    static final String EXTRA_CUSTOMER = "customerId";
    static final String EXTRA_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("在线客服（客服暂不在线）\n客户：")
                .append(getIntent().getStringExtra(EXTRA_CUSTOMER));
        Object info = getIntent().getSerializableExtra(EXTRA_INFO);
        if (info instanceof HashMap) {
            for (Map.Entry<?, ?> e : ((HashMap<?, ?>) info).entrySet()) {
                text.append('\n').append(e.getKey()).append('：').append(e.getValue());
            }
        }
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        setContentView(view);
    }
}
