/*
 * Collects a feedback type and text and submits them through FeedBackActivityPresenter. The
 * activity is the contract's view: the presenter is given this view, the getters supply the
 * trimmed text and the checked button's label, and the presenter reports back through
 * sumbitSuccess or sumbitFailed.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.my.contract.FeedBackActivityContract;
import com.gallelia.ddy.ui.my.presenter.FeedBackActivityPresenter;

/**
 * 意见反馈：反馈类型与内容
 */
public class FeedBackActivity extends LocalActivity implements FeedBackActivityContract.IView {
    private EditText mEdtContent;
    private RadioGroup mTypes;
    private FeedBackActivityPresenter mPresenter;

    public static void toFeedBackActivity(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        mEdtContent = (EditText) findViewById(R.id.activity_feed_back_edt_content);
        mTypes = (RadioGroup) findViewById(R.id.activity_feed_back_rg_type);
        mPresenter = new FeedBackActivityPresenter(this);
        findViewById(R.id.activity_feed_back_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.activity_feed_back_txt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty input before the presenter is called; because getFeedBackContent
                // trims, whitespace-only text also counts as empty.
                if (TextUtils.isEmpty(getFeedBackContent())) {
                    ToastUtils.showLong(R.string.feed_back_empty);
                    return;
                }
                mPresenter.load();
            }
        });
    }

    @Override
    public String getFeedBackContent() {
        return mEdtContent.getText().toString().trim();
    }

    @Override
    public String getFeedBackType() {
        // Returns the label of the checked RadioButton, so one button must be checked. With none
        // checked, getCheckedRadioButtonId returns -1 and no view is found.
        return ((RadioButton) findViewById(mTypes.getCheckedRadioButtonId())).getText().toString();
    }

    @Override
    public void sumbitSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        }
        // Success closes the screen. Failure only shows the message and keeps the screen open so
        // the user can submit again.
        finish();
    }

    @Override
    public void sumbitFailed(String failedMsg) {
        if (!TextUtils.isEmpty(failedMsg)) {
            ToastUtils.showLong(failedMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreate.
        mPresenter.destory();
    }
}
