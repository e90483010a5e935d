package com.gallelia.ddy.ui.ysj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.model.NoticeMsgModel;
import com.gallelia.ddy.ui.my.model.SystemMsgModel;
import com.gallelia.ddy.ui.ysj.bean.request.MessageRequestInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.MessageDetailInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.MessageResponeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的消息：tab 0 公告，tab 1 个人消息（各取第一页）
 */
public class MyMessageActivity extends LocalActivity implements View.OnClickListener {
    private static final String EXTRA_TAB = "tab";
    private static final int PAGE_SIZE = 20;

    private NoticeMsgModel mNoticeModel = new NoticeMsgModel();
    private SystemMsgModel mSystemModel = new SystemMsgModel();
    private final List<MessageDetailInfo> mMessages = new ArrayList<>();
    private RecyclerView.Adapter<Holder> mAdapter;
    private TextView mTabNotice, mTabSystem, mEmpty;
    private int mTab;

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
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_message_rcy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        mAdapter = new RecyclerView.Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                MessageDetailInfo info = mMessages.get(position);
                holder.title.setText(info.Title);
                holder.content.setText(info.Content);
                holder.time.setText(info.CreateTime > 0 ? format.format(new Date(info.CreateTime * 1000L)) : "");
            }

            @Override
            public int getItemCount() {
                return mMessages.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.my_message_back).setOnClickListener(this);
        mTabNotice.setOnClickListener(this);
        mTabSystem.setOnClickListener(this);
        selectTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }

    private void selectTab(int tab) {
        mTab = tab;
        mTabNotice.setSelected(tab == 0);
        mTabSystem.setSelected(tab == 1);
        mMessages.clear();
        mAdapter.notifyDataSetChanged();
        MessageRequestInfo info = new MessageRequestInfo();
        info.UCID = LoginManager.getInstance().getUCID();
        info.CurrentPage = 1;
        info.PageSize = PAGE_SIZE;
        if (tab == 0) {
            mNoticeModel.loadToSer(listener(0), info);
        } else {
            mSystemModel.loadToSer(listener(1), info);
        }
    }

    private IUIDataListener listener(final int tab) {
        return new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                if (tab != mTab) {
                    return;
                }
                BaseResultWrapper<MessageResponeInfo> wrapper = (BaseResultWrapper<MessageResponeInfo>) o;
                mMessages.clear();
                if (wrapper != null && wrapper.code == 1 && wrapper.data != null && wrapper.data.DataList != null) {
                    mMessages.addAll(wrapper.data.DataList);
                } else if (wrapper != null && !TextUtils.isEmpty(wrapper.msg)) {
                    ToastUtils.showLong(wrapper.msg);
                }
                mAdapter.notifyDataSetChanged();
                mEmpty.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void uiDataError(Exception e) {
                if (tab == mTab) {
                    mEmpty.setVisibility(View.VISIBLE);
                }
            }
        };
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
        mNoticeModel.destory();
        mSystemModel.destory();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title, content, time;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_my_message_title);
            content = (TextView) itemView.findViewById(R.id.item_my_message_content);
            time = (TextView) itemView.findViewById(R.id.item_my_message_time);
        }
    }
}
