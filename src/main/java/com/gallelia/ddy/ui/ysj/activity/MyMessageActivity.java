/*
 * A two-tab message page. Tab 0 shows NoticeMsgView, which loads its own content; tab 1 loads the
 * first page of personal messages through SystemMsgModel into mSystemAdapter. selectTab is the
 * only switch: onCreate calls it with the "tab" extra (default 0), and the tab clicks call it too.
 * Each call reloads the chosen tab. The empty label appears only if tab 1 is still selected when
 * its answer arrives.
 */
package com.gallelia.ddy.ui.ysj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.my.model.SystemMsgModel;
import com.gallelia.ddy.ui.my.view.NoticeMsgView;
import com.gallelia.ddy.ui.ysj.bean.request.MessageRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.MessageResponeInfo;

/**
 * 我的消息：tab 0 公告（分页），tab 1 个人消息（第一页）
 */
public class MyMessageActivity extends LocalActivity implements View.OnClickListener {
    /**
     * Intent key for the starting tab.
     */
    private static final String EXTRA_TAB = "tab";
    /**
     * Only page 1 is ever requested, so at most this many personal messages are shown.
     */
    private static final int PAGE_SIZE = 20;

    private SystemMsgModel mSystemModel = new SystemMsgModel();
    /**
     * One adapter is kept for the page's life; each successful answer replaces its rows.
     */
    private NoticeMsgView.MessageAdapter mSystemAdapter = new NoticeMsgView.MessageAdapter();
    private NoticeMsgView mNoticeView;
    private RecyclerView mSystemList;
    private TextView mTabNotice, mTabSystem, mEmpty;

    /**
     * tab is expected to be 0 (notices) or 1 (personal messages).
     */
    public static void toMyMessageActivity(Context context, int tab) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        mTabNotice = (TextView) findViewById(R.id.my_message_tab_notice);
        mTabSystem = (TextView) findViewById(R.id.my_message_tab_system);
        mEmpty = (TextView) findViewById(R.id.my_message_empty);
        mNoticeView = (NoticeMsgView) findViewById(R.id.my_message_notice);
        mSystemList = (RecyclerView) findViewById(R.id.my_message_rcy);
        mSystemList.setLayoutManager(new LinearLayoutManager(this));
        mSystemList.setAdapter(mSystemAdapter);
        findViewById(R.id.my_message_back).setOnClickListener(this);
        mTabNotice.setOnClickListener(this);
        mTabSystem.setOnClickListener(this);
        selectTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }

    private void selectTab(int tab) {
        mTabNotice.setSelected(tab == 0);
        mTabSystem.setSelected(tab == 1);
        mNoticeView.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        mSystemList.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        // The empty label stays hidden until the personal messages answer decides it.
        mEmpty.setVisibility(View.GONE);
        // Notices load inside NoticeMsgView, so no request is built here.
        if (tab == 0) {
            mNoticeView.load();
            return;
        }
        MessageRequestInfo info = new MessageRequestInfo();
        // Each switch to tab 1 starts again at page 1.
        info.CurrentPage = 1;
        info.PageSize = PAGE_SIZE;
        mSystemModel.loadToSer(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<MessageResponeInfo> wrapper = (BaseResultWrapper<MessageResponeInfo>) o;
                if (wrapper != null && wrapper.code == 1 && wrapper.data != null) {
                    mSystemAdapter.notifyDataSetChanged(wrapper.data.DataList);
                } else if (wrapper != null && !TextUtils.isEmpty(wrapper.msg)) {
                    ToastUtils.showLong(wrapper.msg);
                }
                // The user may have gone back to tab 0 before the answer, so the label shows only
                // while tab 1 is selected and the adapter has no rows. A non-1 code keeps the
                // earlier rows.
                mEmpty.setVisibility(mTabSystem.isSelected() && mSystemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void uiDataError(Exception e) {
                // On error the label shows on tab 1 even if rows from an earlier load are still in
                // the list.
                mEmpty.setVisibility(mTabSystem.isSelected() ? View.VISIBLE : View.GONE);
            }
        }, info);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_message_back) {
            finish();
        } else if (id == R.id.my_message_tab_notice) {
            selectTab(0);
        } else if (id == R.id.my_message_tab_system) {
            selectTab(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both views' loaders are released here.
        mNoticeView.destory();
        mSystemModel.destory();
    }
}
