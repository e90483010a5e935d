/*
 * Header bar for the batch screen showing a hide icon and a tappable group name. The constructors
 * inflate the row layout into this view, onFinishInflate finds the child views and wires their
 * clicks, and both clicks are forwarded to one OnItemClickListener. setGroupName reveals the group
 * area and writes its text.
 */
package com.gallelia.ddy.ui.batch.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.ddyun.R;

public class BatchGroupLayout extends LinearLayout {
    private OnItemClickListener onItemClickListener;
    private TextView tvGroupName;
    private View layoutGroup;

    public interface OnItemClickListener {
        void onHideClicked();

        void onGroupClicked();
    }

    public BatchGroupLayout(Context context) {
        this(context, null);
    }

    public BatchGroupLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatchGroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    private void initLayout() {
        // attachToRoot is true, so the inflated children become direct children of this
        // LinearLayout rather than a separate nested root.
        LayoutInflater.from(getContext()).inflate(R.layout.view_batch_group, this, true);
    }

    /**
     * The child lookups happen here, and Android calls this only when this layout is itself
     * inflated from XML; setGroupName depends on the fields set here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ImageView ivHide = findViewById(R.id.iv_hide);
        tvGroupName = findViewById(R.id.tv_group_name);
        layoutGroup = findViewById(R.id.layout_group);

        ivHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored rather than failing.
                if (onItemClickListener != null) {
                    onItemClickListener.onHideClicked();
                }
            }
        });
        layoutGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onGroupClicked();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setGroupName(String groupName) {
        // The group area is made visible on every call, so setting a name is what shows it.
        layoutGroup.setVisibility(VISIBLE);
        tvGroupName.setText(groupName);
    }
}
