/*
 * Shows local APKs in named groups in an expandable list, filters them by a name keyword and lets
 * the user tick items for upload. groups gives the order, and infos maps each group name to its
 * list. shown() applies the keyword, and every count, child lookup and child view goes through it.
 * Ticking stores the item's earlier state in checked and sets the item to Checked, and chosen()
 * drops any entry whose state has since changed. After each tick the callback gets the ticked
 * count and total size.
 */
package com.gallelia.ddy.ui.manage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddyun.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 本地apk列表（已安装 / 未安装两组），可勾选、按名称搜索
 */
public class ApksEListViewAdpter extends BaseExpandableListAdapter {

    private final List<String> groups;
    /**
     * Kept as given, not copied, so addItem adds to the caller's own lists.
     */
    private final LinkedHashMap<String, List<UploadApkInfo>> infos;
    /**
     * 勾选的项及勾选前的状态，取消勾选时还原（已上传的项在上传完成列表里仍按其状态操作）
     */
    private final LinkedHashMap<UploadApkInfo, UploadApkInfo.EState> checked = new LinkedHashMap<>();
    private final Context context;
    private final Callback callback;
    /**
     * Empty means no filtering; searchItem stores it trimmed and never null.
     */
    private String keyword = "";

    public ApksEListViewAdpter(List<String> groups, LinkedHashMap<String, List<UploadApkInfo>> infos, Context context, Callback callback) {
        this.groups = groups;
        this.infos = infos;
        this.context = context;
        this.callback = callback;
    }

    public List<UploadApkInfo> getChooseApkInfos() {
        return new ArrayList<>(chosen());
    }

    /**
     * 勾选的项；已去上传的（状态不再是 Checked）不再算勾选
     */
    private Set<UploadApkInfo> chosen() {
        // Entries dropped here keep their new state; only a user untick restores the stored one.
        for (Iterator<UploadApkInfo> it = checked.keySet().iterator(); it.hasNext(); ) {
            if (it.next().getState() != UploadApkInfo.EState.Checked) {
                it.remove();
            }
        }
        return checked.keySet();
    }

    /**
     * @return 是否有匹配项；关键字为空时总为 true
     */
    public boolean searchItem(String keyword) {
        this.keyword = keyword == null ? "" : keyword.trim();
        notifyDataSetChanged();
        // With no keyword every group shows its full list, so this returns true even when the
        // groups are empty.
        if (TextUtils.isEmpty(this.keyword)) {
            return true;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (getChildrenCount(i) > 0) {
                return true;
            }
        }
        return false;
    }

    public void addItem(int group, UploadApkInfo info) {
        List<UploadApkInfo> list = infos.get(groups.get(group));
        for (UploadApkInfo item : list) {
            // Two items with the same path count as one, so a second add of that path is ignored.
            if (TextUtils.equals(item.getPath(), info.getPath())) {
                return;
            }
        }
        list.add(info);
        notifyDataSetChanged();
    }

    private List<UploadApkInfo> shown(int group) {
        List<UploadApkInfo> list = infos.get(groups.get(group));
        if (TextUtils.isEmpty(keyword)) {
            return list;
        }
        List<UploadApkInfo> result = new ArrayList<>();
        for (UploadApkInfo info : list) {
            // The match is a case-insensitive substring of the name, e.g. keyword "map" matches
            // "Demo Map"; an item with no name never matches a keyword.
            if (info.getName() != null && info.getName().toLowerCase().contains(keyword.toLowerCase())) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shown(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shown(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header shows the group name with its full item count, even while a keyword hides
        // some items.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_apk_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(
                groups.get(groupPosition) + "(" + infos.get(groups.get(groupPosition)).size() + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_apk_child, parent, false);
        }
        final UploadApkInfo info = (UploadApkInfo) getChild(groupPosition, childPosition);
        ((ImageView) convertView.findViewById(R.id.iv_apk_icon)).setImageDrawable(info.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_apk_name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tv_apk_size)).setText(info.getSsize());
        final CheckBox checkBox = convertView.findViewById(R.id.cb_apk_check);
        // The box mirrors membership in chosen(), so it is recomputed on every bind of a reused
        // row.
        checkBox.setChecked(chosen().contains(info));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen().contains(info)) {
                    // Unticking removes the entry and gives the item back the state it had before
                    // it was ticked.
                    info.setState(checked.remove(info));
                } else if (callback.bCheckable(checked.size() + 1)) {
                    checked.put(info, info.getState());
                    info.setState(UploadApkInfo.EState.Checked);
                }
                notifyDataSetChanged();
                updateCheckedSize();
            }
        });
        return convertView;
    }

    private void updateCheckedSize() {
        if (chosen().isEmpty()) {
            // Null tells the callback that nothing is ticked.
            callback.upCheckFilesSize(null);
            return;
        }
        long size = 0;
        for (UploadApkInfo info : checked.keySet()) {
            size += info.getSize();
        }
        // Sizes are summed as bytes and shown in megabytes with two decimals: two items of
        // 1,048,576 and 1,572,864 bytes give "(2)(2.50MB)".
        callback.upCheckFilesSize(String.format("(%s)(%sMB)", checked.size(),
                new DecimalFormat("###,###,##0.00").format(size / 1024f / 1024f)));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Hooks for the page: the size text to show, and whether another tick is allowed.
     */
    public interface Callback {
        void upCheckFilesSize(String text);

        boolean bCheckable(int size);
    }
}
