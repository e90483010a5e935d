/*
 * Opens a list of QQ groups for one customer-service entry, chosen by index from the preset data,
 * and copies a tapped group's contents to the clipboard. The static starter puts the index into
 * the intent, and onCreate reads it back and checks it against the preset list. Only then does
 * onCreate build the title, the list and the back button. No fields are kept, so the index lives
 * only in the intent and the rows only in the adapter.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.login.bean.respone.CustomerQQsInfo;
import com.gallelia.ddy.ui.my.adapter.QqGroupAdapter;
import com.gallelia.ddy.ui.my.bean.response.QqGroupResponseInfo;
import com.gallelia.ddy.ui.welcome.model.PresetManger;

import java.util.List;

/**
 * 客服QQ群列表：预设客服信息中第 position 行的 QQs，点一行复制群号
 */
public class QqGroupActivity extends LocalActivity {
    /**
     * Both the starter and onCreate use this key, so if they ever differ the index silently falls
     * back to 0.
     */
    private static final String EXTRA_POSITION = "position";

    public static void toQqGroupActivity(Context context, int position) {
        Intent intent = new Intent(context, QqGroupActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CustomerQQsInfo> infos = PresetManger.getInstance().getCustomerQQsInfo();
        // A missing extra gives 0, so starting the screen without the helper shows the first
        // entry, if there is one.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // A null list or an index outside 0..size-1 closes the screen before any layout is set.
        // For example, with two entries, position 2 ends here.
        if (infos == null || position < 0 || position >= infos.size()) {
            finish();
            return;
        }
        CustomerQQsInfo info = infos.get(position);
        setContentView(R.layout.activity_qq_group);
        ((TextView) findViewById(R.id.qq_group_title)).setText(info.Title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.qq_group_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The click handler below casts every item to QqGroupResponseInfo, so the entries passed
        // in here must be of that type.
        QqGroupAdapter adapter = new QqGroupAdapter(info.QQs);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QqGroupResponseInfo item = (QqGroupResponseInfo) adapter.getItem(position);
                if (item != null) {
                    // This uses the older text-only clipboard API. Nothing is copied and no toast
                    // appears when the adapter has no item at the tapped position.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(item.getContents());
                    ToastUtils.showLong("复制成功");
                }
            }
        });
        findViewById(R.id.qq_group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
