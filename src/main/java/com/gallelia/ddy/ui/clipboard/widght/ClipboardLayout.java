/*
 * Row view for one clipboard record that switches between view mode and edit mode, driven by the
 * focus of its ClipboardEditText. Gaining focus enters edit mode and shows the save icon, plus the
 * delete button when there is text. Losing focus writes changed text to ClipboardDao, posts
 * ClipboardChangedEvent and returns to view mode. The operate button saves while editing;
 * otherwise it posts SendClipboardEvent for a record that has content. setClipboardBean also
 * measures the shared text width when the row is bound while that width is still unset.
 */
package com.gallelia.ddy.ui.clipboard.widght;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.db.ClipboardBean;
import com.gallelia.ddy.db.ClipboardDao;
import com.gallelia.ddy.ui.clipboard.event.ClipboardChangedEvent;
import com.gallelia.ddy.ui.clipboard.event.SendClipboardEvent;

import de.greenrobot.event.EventBus;

public class ClipboardLayout extends FrameLayout {
    /**
     * True between the edit field gaining and losing focus; it decides what the operate button
     * does.
     */
    private boolean isEditMode;
    private ClipboardEditText etContent;
    private ClipboardBean clipboardBean;
    private ImageView ivDelete;
    private ImageView ivOperate;
    private View layoutOperator;

    public ClipboardLayout(Context context) {
        this(context, null);
    }

    public ClipboardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        init();

    }

    private void init() {
    }

    private void initLayout() {
        // Child views are attached in the constructor, before onFinishInflate looks them up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_clipboard_layout, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        etContent = (ClipboardEditText) findViewById(R.id.et_content);

        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        layoutOperator = findViewById(R.id.layout_operator);
        ivOperate = (ImageView) findViewById(R.id.iv_operate);

        etContent.addOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEditMode = true;
                    // The delete button appears on focus only when the field already holds text;
                    // after that, onTextChanged keeps it in step with the text length.
                    if (!TextUtils.isEmpty(etContent.getText().toString())){
                        ivDelete.setVisibility(VISIBLE);
                    }
                    ivOperate.setImageResource(R.drawable.ic_cut_file_save);
                    layoutOperator.setBackgroundResource(R.drawable.bg_cut_file_list_item_save);
                } else {
                    String text = etContent.getText().toString();
                    // Saving and the change event happen only when the text differs from the
                    // stored content, so leaving the field without an edit writes nothing; a field
                    // emptied by the user is saved as empty content.
                    if (!TextUtils.equals(text, clipboardBean.content)) {
                        clipboardBean.content = text;
                        ClipboardDao.getInstance().createOrUpdate(clipboardBean);
                        // 数据更改发送通知
                        EventBus.getDefault().post(new ClipboardChangedEvent());
                    }
                    isEditMode = false;
                    ivDelete.setVisibility(GONE);
                    ivOperate.setImageResource(R.drawable.ic_cut_file_white);
                    layoutOperator.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignores changes made while the field is unfocused, such as the shortened text
                // set by ClipboardEditText, so the delete button stays hidden in view mode.
                if (!etContent.hasFocus()){
                    return;
                }
                ivDelete.setVisibility(s.length()==0?GONE:VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Only clears the field; the record keeps its old content until focus is lost and the text
        // is saved.
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除内容
                etContent.setText("");
            }
        });

        ivOperate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the button saves by clearing focus, which runs the save branch of
                // the focus listener.
                if (isEditMode) {
                    // 保存
                    etContent.clearFocus();
                } else {
                    // A record with empty content is not sent; a toast is shown instead.
                    if (TextUtils.isEmpty(clipboardBean.content)){
                        ToastUtils.showShort(R.string.empty_content);
                        return;
                    }
                    EventBus.getDefault().post(new SendClipboardEvent(clipboardBean));
                }
            }
        });
    }

    public void setClipboardBean(ClipboardBean clipboardBean) {
        this.clipboardBean = clipboardBean;
        etContent.setClipboardBean(clipboardBean);
        // The width is measured only while the shared value is zero, so the first row bound after
        // the dialog opens measures it and later rows reuse it.
        if (ClipboardEditText.exactlyWidth == 0) {
            etContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View layout_container = findViewById(R.id.layout_container);
                    // Width left for text is the container width minus its left padding, the
                    // operate icon and a 4 dp gap; for example 1080 − 48 − 120 − 12 (4 dp at
                    // density 3) gives 900 px.
                    ClipboardEditText.exactlyWidth = layout_container.getMeasuredWidth() - layout_container.getPaddingLeft() - ivOperate.getMeasuredWidth() - ConvertUtils.dp2px(4);
                    etContent.updateClipboardText();
                    // Removing the listener after its first call stops later layout passes from
                    // computing the width again.
                    etContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            etContent.updateClipboardText();
        }

    }
}
