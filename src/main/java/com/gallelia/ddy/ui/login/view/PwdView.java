/*
 * Builds a password field in code: a single-line text box that takes the remaining width, with a
 * tap target on its right that flips the text between hidden and visible. Each tap toggles
 * mShowPwd, and updateInputType then reapplies the input type, the cursor and the label from that
 * flag. The flag is therefore the only source of the display state.
 */
package com.gallelia.ddy.ui.login.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.ddyun.R;

/**
 * 密码输入框，右边的按钮切换明文/密文显示
 */
public class PwdView extends LinearLayout implements View.OnClickListener {
    private EditText mEdtPwd;
    private TextView mTxtShow;
    /**
     * False at the start, so the password begins hidden.
     */
    private boolean mShowPwd;

    public PwdView(Context context) {
        this(context, null);
    }

    public PwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEdtPwd = new EditText(context);
        mEdtPwd.setSingleLine(true);
        mEdtPwd.setHint(R.string.login_pwd_hint);
        // Input beyond 20 characters is dropped.
        mEdtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Width 0 with weight 1 lets the box take whatever space the label leaves.
        addView(mEdtPwd, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTxtShow = new TextView(context);
        mTxtShow.setPadding(16, 8, 16, 8);
        mTxtShow.setOnClickListener(this);
        addView(mTxtShow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateInputType();
    }

    private void updateInputType() {
        mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | (mShowPwd
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Puts the cursor back at the end of the text after the input type changes.
        mEdtPwd.setSelection(mEdtPwd.getText().length());
        mTxtShow.setText(mShowPwd ? R.string.login_pwd_hide : R.string.login_pwd_show);
    }

    @Override
    public void onClick(View v) {
        mShowPwd = !mShowPwd;
        updateInputType();
    }

    public String getPassword() {
        return mEdtPwd.getText().toString();
    }

    public void setPassword(String password) {
        // Null is shown as an empty field, and the cursor goes to the end of the new text.
        mEdtPwd.setText(password == null ? "" : password);
        mEdtPwd.setSelection(mEdtPwd.getText().length());
    }
}
