/*
 * Binds each string of a path list to a row. It checks the file system to decide whether the
 * string is a directory, an existing file or plain text. File rows show a check box, ticked when
 * the path is in the shared selection list.
 */
package com.gallelia.ddy.ui.live.listview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddyun.R;

import java.util.List;

/**
 * 本地文件浏览列表：目录可进入，文件带勾选框；非路径的行（如"返回上一级目录"）原样显示
 */
public class FileListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Kept by reference, not copied, so changes the owner makes to this list show on the next
     * bind.
     */
    private final List<String> selected;

    public FileListAdapter(List<String> paths, List<String> selected) {
        super(R.layout.item_file_list, paths);
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, String path) {
        boolean isDir = FileUtils.isDir(path);
        boolean isFile = !isDir && FileUtils.isFileExists(path);
        helper.setText(R.id.itemName, isDir || isFile ? FileUtils.getFileName(path) : path)
                .setImageResource(R.id.itemIcon, isDir ? R.drawable.ic_file_list_dir : R.drawable.ic_file_list_file)
                .setVisible(R.id.itemIcon, isDir || isFile)
                .setVisible(R.id.itemCheck, isFile)
                .setChecked(R.id.itemCheck, isFile && selected.contains(path));
    }
}
