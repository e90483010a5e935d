/*
 * File picker over external storage. The user browses folders and ticks image and video files, and
 * the chosen paths are returned to the caller. Callers go through toChoseFileActivityForResult,
 * which requests storage write permission first and passes the single-select and size-limit
 * extras. initFileListData rebuilds fileDataList for the current folder. The adapter was given
 * both lists at construction and is notified after each change. Upload returns the selected paths
 * under EXTRA_FILELIST with RESULT_OK once the total size passes the limit check.
 */
package com.gallelia.ddy.ui.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.utils.PermissionTool;
import com.gallelia.ddy.ui.live.listview.FileListAdapter;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @描述 选择上传的文件
 */
public class ChoseFileActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Root of browsing. It is read again in initData, and the root check in initFileListData
     * compares against the same storage path.
     */
    private String mRootDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * The folder currently shown. The parent-directory row goes up from this path.
     */
    private String mTempCurrentPath;
    private FileListAdapter mFileAdapter;
    /**
     * Absolute paths of ticked files. The list is kept while navigating, so a selection can span
     * several folders.
     */
    private ArrayList<String> selectedFileList = new ArrayList<>();
    private ArrayList<String> fileDataList = new ArrayList<>();
    private ImageView ivBack;
    private TextView pathView;
    private RecyclerView fileRecyclerView;
    private TextView uploadFile;
    private boolean isSingle;    //是否单选
    /**
     * Cap on the total size of the selection in bytes. Zero or less disables the check in onClick.
     */
    private long limitSize;

    /**
     * Extra key under which the result Intent carries the selected paths.
     */
    public static final String EXTRA_FILELIST = "selectedFileList";

    public static void toChoseFileActivityForResult(final Activity activity, final int requestCode, final boolean isSingle, final long limitSize) {
        // The picker starts only inside onOk, so it never opens without the permission result.
        PermissionTool.requestSDWritePermission(activity, new PermissionTool.PermissionResult() {
            @Override
            public void onOk() {
                activity.startActivityForResult(getStartIntent(activity, isSingle, limitSize), requestCode);
            }
        });
    }

    private static Intent getStartIntent(Context context, boolean isSingle, long limitSize) {
        Intent intent = new Intent(context, ChoseFileActivity.class);
        intent.putExtra("isSingle", isSingle);
        intent.putExtra("limitSize", limitSize);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_file);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.activity_manager_upload_apk_back);
        pathView = (TextView) findViewById(R.id.pathView);
        fileRecyclerView = (RecyclerView) findViewById(R.id.fileRecyclerView);
        uploadFile = (TextView) findViewById(R.id.uploadFile);
    }

    @Override
    public void initData() {
        // Without extras, multiple selection is allowed and there is no size limit.
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        limitSize = getIntent().getLongExtra("limitSize", 0);
        mFileAdapter = new FileListAdapter(fileDataList, selectedFileList);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFileAdapter.bindToRecyclerView(fileRecyclerView);
        mRootDir = Environment.getExternalStorageDirectory().getPath();
        initFileListData(mRootDir);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        uploadFile.setOnClickListener(this);
        mFileAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ivBack.getId() == v.getId()) {
            finish();
        } else if (uploadFile.getId() == v.getId()) {
            // An empty selection shows a toast and keeps the screen open.
            if (selectedFileList.isEmpty()) {
                ToastUtils.showLong("请先选择上传的文件");
            } else {
                //限制文件的大小
                if (limitSize > 0) {
                    // Sums the sizes of all selected files. For example, files of 3 MB and 4 MB
                    // against a 5 MB limit total 7 MB, so the upload is refused with a toast.
                    long length = 0;
                    for (String filePath : selectedFileList) {
                        length += FileUtils.getFileLength(filePath);
                    }
                    if (length > limitSize) {
                        ToastUtils.showLong(R.string.report_error_file_big);
                        return;
                    }
                }

                Bundle bundle = new Bundle();
                // The selected list itself is put in the bundle and returned to the caller.
                bundle.putStringArrayList(EXTRA_FILELIST, selectedFileList);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String filePath = (String) adapter.getItem(position);
        // The first row's label string marks the parent-directory entry. Tapping it lists the
        // parent of the current folder.
        if (TextUtils.equals(filePath, "返回上一级目录")) {
            initFileListData(FileUtils.getFileByPath(mTempCurrentPath).getParent());
        } else {
            // Tapping a folder navigates into it. Tapping a file toggles its selection.
            if (FileUtils.isDir(filePath)) {
                initFileListData(filePath);
            } else {
                // The row's checkbox is toggled here, and the selection list follows its new
                // state.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.itemCheck);
                if (checkBox != null) {
                    checkBox.toggle();
                    if (checkBox.isChecked()) {
                        // Single-select mode clears earlier picks first, so at most one path
                        // remains. The contains check prevents duplicates in multi-select mode.
                        if (isSingle) {
                            selectedFileList.clear();
                        }
                        if (!selectedFileList.contains(filePath)) {
                            selectedFileList.add(filePath);
                        }
                    } else {
                        selectedFileList.remove(filePath);
                    }

                    if (!selectedFileList.isEmpty()) {
                        long fileSize = 0;
                        for (String path : selectedFileList) {
                            long fileLength = FileUtils.getFileLength(path);
                            fileSize += fileLength;
                        }
                        // Shows the count and total size in MB. For example, 2 files totalling
                        // 1,572,864 bytes show as 上传(2)(1.50MB), and the pattern adds comma
                        // grouping above 999.
                        uploadFile.setText(String.format("上传(%s)(%sMB)", selectedFileList.size(), new DecimalFormat("###,###,##0.00").format(fileSize / 1024f / 1024f)));
                    } else {
                        uploadFile.setText("上传");
                    }
                }
                // Redraws every row so the checkboxes match selectedFileList.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initFileListData(String findPath) {
        // Records the folder before listing so the parent-directory entry and the path label refer
        // to it.
        mTempCurrentPath = findPath;
        pathView.setText(mTempCurrentPath);
        File[] files = getFilesFromDir(findPath, new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                // Dot-prefixed names are skipped, including hidden folders.
                if (name.startsWith(".")) {
                    return false;
                }
                // Folders are always listed. Files appear only with a .png, .jpg, .gif, .mp4 or
                // .avi extension, matched case-insensitively because the name was lowercased.
                return file.isDirectory() || name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif") || name.endsWith(".mp4") || name.endsWith(".avi");
            }
        });
        fileDataList.clear();
        // A null result, from a non-directory or an unreadable folder, leaves the list empty apart
        // from any parent-directory row.
        if (files != null) {
            for (File file : files) {
                fileDataList.add(file.getPath());
            }
        }

        // Puts folders before files. compare returns -1 when only the first path is a folder, 1
        // when only the second is, and 0 otherwise, and the stable sort keeps the listing order
        // within each group.
        Collections.sort(fileDataList, new Comparator<String>() {
            @Override
            public int compare(String file, String t1) {
                boolean isDir0 = FileUtils.isDir(file);         // 第一个文件是目录
                boolean isDir1 = FileUtils.isDir(t1);           // 第二个文件是目录
                int number0 = isDir0 ? 2 : 1;                   // 定义记录值
                int number1 = isDir1 ? 2 : 1;                   // 定义记录值
                return number0 > number1 ? -1 : (number0 >= number1 ? 0 : 1);
            }
        });

        // 检查当前目录是否为根目录
        if (!TextUtils.equals(findPath, Environment.getExternalStorageDirectory().getPath())) {
            // Added after sorting so it stays at the top. It is left out at the storage root, so
            // browsing cannot go above it.
            fileDataList.add(0, "返回上一级目录");
        }
        mFileAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when dir is not a directory. With a null filter every entry is listed.
     */
    public static File[] getFilesFromDir(String dir, FileFilter fileter) {
        File file = new File(dir);
        return file.isDirectory() ? fileter != null ? file.listFiles(fileter) : file.listFiles() : null;
    }
}
