/*
 * Edit field for one clipboard record that shows the full text while focused and a single,
 * shortened line otherwise. On gaining focus it fills itself from the system clipboard when that
 * holds text, which also clears the system clipboard; otherwise it uses the record's text. On
 * losing focus, and in updateClipboardText, it cuts the record's content to fit exactlyWidth,
 * which ClipboardLayout computes once after layout. setClipboardBean must be called before the
 * field can gain or lose focus, or the focus listener throws.
 */
package com.gallelia.ddy.ui.clipboard.widght;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.gallelia.ddy.db.ClipboardBean;

public class ClipboardEditText extends AppCompatEditText {
    // 未获取焦点时控件的精确宽度,由ClipboardLayout布局完成后计算
    static int exactlyWidth;
    private ClipboardBean clipboardBean;
    /**
     * A single extra listener set by the owning layout; it runs before this field changes its own
     * text, so the layout reacts to focus changes first.
     */
    private OnFocusChangeListener onFocusChangeListener;

    public ClipboardEditText(Context context) {
        super(context);
        init();
    }

    public ClipboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClipboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (clipboardBean == null) {
                    throw new IllegalStateException("clipboardBean is null");
                }
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, v.hasFocus());
                }
                if (hasFocus) {
                    // 获取系统剪切板内容
                    String clipboardContent = getClipboardContent();
                    if (!TextUtils.isEmpty(clipboardContent)) {
                        // Text found on the system clipboard replaces the field's text, but the
                        // record itself changes only when ClipboardLayout saves it on focus loss.
                        setText(clipboardContent);
                    } else {
                        setText(clipboardBean.content);
                    }
                } else {
                    // 计算内容宽度,超过控件宽度则不换行显示...
                    TextPaint paint = getPaint();
                    float textWidth = paint.measureText(clipboardBean.content);
                    // For example, with exactlyWidth 600 and content measuring 750 px, the field
                    // shows the prefix length from getSubCount followed by "...".
                    if (exactlyWidth < textWidth) {
                        // 超过控件宽度的则截取
                        int subCount = getSubCount();
                        String content = clipboardBean.content.substring(0, subCount) + "...";
                        setText(content);
                    } else {
                        setText(clipboardBean.content);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量宽度:失去焦点且精确宽度不为0时设置控件精确宽度
        int measureSpec = (!hasFocus()&&exactlyWidth!=0)
                ? MeasureSpec.makeMeasureSpec(exactlyWidth, MeasureSpec.EXACTLY)
                : widthMeasureSpec;
        super.onMeasure(measureSpec, heightMeasureSpec);
    }

    // 获取内容截取个数
    private int getSubCount() {
        TextPaint paint = getPaint();
        String clipboardContent = clipboardBean.content;
        int count;
        // Grows the prefix from five characters until the prefix plus "..." is at least
        // exactlyWidth wide, then steps back one; if the first such prefix has 12 characters, 11
        // is returned. If no prefix reaches the width, the full length is returned.
        for (count = 5; count < clipboardContent.length(); count++) {
            String sub = clipboardContent.substring(0, count);
            String totalString = sub + "...";
            float len = paint.measureText(totalString);
            if (len >= exactlyWidth) {
                count--;
                break;
            }
        }
        return count;
    }

    public void addOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void setClipboardBean(ClipboardBean clipboardBean) {
        this.clipboardBean = clipboardBean;
    }

    public void updateClipboardText() {
        // An empty record clears the field without measuring anything.
        if (TextUtils.isEmpty(clipboardBean.content)) {
            setText("");
        } else {
            // 计算内容宽度,超过控件宽度则不换行显示...
            TextPaint paint = getPaint();
            float textWidth = paint.measureText(clipboardBean.content);
            if (exactlyWidth <= textWidth) {
                int subCount = getSubCount();
                String content = clipboardBean.content.substring(0, subCount) + "...";
                setText(content);
            } else {
                setText(clipboardBean.content);
            }
        }
    }

    // 获取系统剪切板内容
    private String getClipboardContent() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData text = clipboardManager.getPrimaryClip();
        if (text != null) {
            int itemCount = text.getItemCount();
            // Returns the first clip item with non-empty text, or null when there is no clip or no
            // item has text.
            for (int i = 0; i < itemCount; i++) {
                CharSequence content = text.getItemAt(i).getText();
                if (!TextUtils.isEmpty(content)) {
                    // 获取到了剪切板内容,清除剪切板内容
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                    return content.toString();
                }
            }
        }
        return null;
    }
}
