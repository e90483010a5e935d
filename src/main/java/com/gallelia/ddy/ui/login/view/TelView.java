/*
 * A single-line text box for phone numbers that uses the phone keypad and drops input past 11
 * characters; all setup happens in the two-argument constructor, which the one-argument form
 * calls.
 */
package com.gallelia.ddy.ui.login.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框：只能输入数字，最多11位
 */
public class TelView extends EditText {

    public TelView(Context context) {
        this(context, null);
    }

    public TelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        setSingleLine(true);
    }
}
