/*
 * Lets the user choose items to upload in two modes, switched by a two-tab bar: an expandable list
 * of APKs in "installed" and "not installed" groups, filtered by a search box, and a browser over
 * external storage where individual files are checked. Both modes build a list of UploadApkInfo
 * and pass it to UploadApkActivity.uploadFile. The activity fills the APK list through
 * addInstalledApkInfos and addUnInstalledApkInfos after refreshApkFiles. The browser keeps its
 * state in fileDataList, selectedFileList and mTempCurrentPath. The first two are the same
 * instances that FileListAdapter holds, so they are changed in place and then followed by
 * notifyDataSetChanged. initTabPosition reads the tab bar and panels, so initView must run before
 * initData.
 */
package com.gallelia.ddy.ui.manage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.EncryptUtils;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.StringUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddy.thirdlib.lib_hwobs.UploadApkInfo;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.live.listview.FileListAdapter;
import com.gallelia.ddy.ui.manage.activity.UploadApkActivity;
import com.gallelia.ddy.ui.manage.adapter.ApksEListViewAdpter;
import com.gallelia.ddy.ui.manage.contract.UploadApkContract;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class UploadLocalFragment extends BasicFragment implements View.OnClickListener, ExpandableListView.OnGroupClickListener, UploadApkContract.aboutLocalApk.v {


    private ExpandableListView elvApks;
    private TextView tvCheckFilesSize;
    private ApksEListViewAdpter apksEListViewAdpter;
    private TextView tvSearchNoData;
    private EditText etSearch;
    private ImageView ivSearchClear;

    //文件选择上传功能
    private TabLayout tabLayout;
    private TextView pathView;
    private RelativeLayout tabMenuApkLayout;
    private RelativeLayout tabMenuFileLayout;
    private RecyclerView fileRecyclerView;
    private TextView uploadFile;
    /**
     * Rows of the file browser: absolute paths, plus the "返回上一级目录" back entry at index 0 whenever
     * the listed directory is not the storage root.
     */
    private List<String> fileDataList = new ArrayList<>();
    private String mRootDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Directory currently listed; the back entry resolves its parent from this value.
     */
    private String mTempCurrentPath;

    private FileListAdapter mFileAdapter;
    /**
     * Checked file paths, kept across directory changes and free of duplicates because additions
     * check contains() first.
     */
    private List<String> selectedFileList = new ArrayList<>();

    /**
     * Returns null when the path is not a directory; listFiles can also return null, for example
     * on an I/O error. A null filter lists every entry.
     */
    public static File[] getFilesFromDir(String dirPath, FileFilter filter) {
        File file = new File(dirPath);
        if (file.isDirectory()) {
            if (null == filter) {
                return file.listFiles();
            } else {
                return file.listFiles(filter);
            }
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // APK upload: network check first, then the adapter's checked APKs; an empty choice
            // only shows a toast.
            case R.id.activity_manager_upload_apk_btn_upload:
                UmengStatisticalManager.onEvent(getContext(), "10045");
                if (NetworkUtils.isConnected()) {
                    List<UploadApkInfo> uploadApkInfoList = apksEListViewAdpter.getChooseApkInfos();
                    if (!uploadApkInfoList.isEmpty()) {
                        getUploadActivity().uploadFile(uploadApkInfoList);
                    } else {
                        ToastUtils.showShort("请先选择上传的应用");
                    }
                } else {
                    ToastUtils.showLong(getResources().getString(R.string.no_net));
                }
                break;
            case R.id.icon_manage_list_search_clear:
                etSearch.setText("");
                break;
            case R.id.uploadFile:
                UmengStatisticalManager.onEvent(getContext(), "10045");
                if (NetworkUtils.isConnected()) {
                    if (!selectedFileList.isEmpty()) {
                        // Files are read and hashed off the UI thread; the upload starts on it.
                        final List<String> paths = new ArrayList<>(selectedFileList);
                        // Iterates the copy taken above, so checkbox toggles on the UI thread
                        // during hashing do not alter the list being read.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final List<UploadApkInfo> infoList = new ArrayList<>();
                                for (String filePath : paths) {
                                    // The file name without its extension fills both name fields;
                                    // the size comes from the file and the MD5 from reading the
                                    // whole file, which is why this loop runs on a worker thread.
                                    UploadApkInfo info = new UploadApkInfo();
                                    String fileNameNoExtension = FileUtils.getFileNameNoExtension(filePath);
                                    info.setName(fileNameNoExtension);
                                    info.setFileName(fileNameNoExtension);
                                    info.setPath(filePath);
                                    info.setSize(FileUtils.getFileLength(filePath));
                                    info.setSsize(FileUtils.getSize(filePath));
                                    info.setMd5(EncryptUtils.encryptMD5File2String(filePath));
                                    info.setIconUrl("");
                                    info.setIcon(null);
                                    info.setState(UploadApkInfo.EState.Checked);
                                    // Every browsed file gets this fixed package name and type 2,
                                    // and is marked Checked.
                                    info.setPackageName("com.zalrezo.file");
                                    info.setType(2);
                                    infoList.add(info);
                                }
                                // Posting through a view runs the upload call back on the main
                                // thread.
                                uploadFile.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getUploadActivity().uploadFile(infoList);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        ToastUtils.showShort("请先选择上传的文件");
                    }
                } else {
                    ToastUtils.showLong(getResources().getString(R.string.no_net));
                }
                break;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks, so the groups expanded in InitViewApkInfos cannot
        // be collapsed.
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_upload_local;
    }

    @Override
    protected void performVisibleAction() {

    }

    @Override
    protected void performInvisibleAction() {

    }

    @Override
    protected void initData() {
        initTabPosition();
    }

    @Override
    protected void initListener() {
        uploadFile.setOnClickListener(this);
        tvCheckFilesSize.setOnClickListener(this);
        elvApks.setOnGroupClickListener(this);
        ivSearchClear.setOnClickListener(this);
        // Records an analytics event each time the search box gains focus.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UmengStatisticalManager.onEvent(v.getContext(), "10042");
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = etSearch.getText().toString();

                // The clear button is shown only while there is text to clear.
                if (TextUtils.isEmpty(keyword)) {
                    ivSearchClear.setVisibility(View.GONE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }

                // searchItem reports whether anything matched; with no match the list is swapped
                // for the no-data message.
                if (apksEListViewAdpter.searchItem(keyword)) {
                    tvSearchNoData.setVisibility(View.GONE);
                    elvApks.setVisibility(View.VISIBLE);
                } else {
                    tvSearchNoData.setVisibility(View.VISIBLE);
                    elvApks.setVisibility(View.GONE);
                }
            }
        });

        // A tab change switches panels and refreshes the new one through onTabSelected(int); only
        // positions 0 and 1 record analytics events.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                UploadLocalFragment.this.onTabSelected(i);

                if (i == 0) {
                    UmengStatisticalManager.onEvent(getContext(), "10043");
                } else if (i == 1) {
                    UmengStatisticalManager.onEvent(getContext(), "10044");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String absolutePath = (String) adapter.getItem(position);

                // The back entry is told apart from real paths by exact text match with the string
                // added in initFileListData.
                if (TextUtils.equals(absolutePath, "返回上一级目录")) {
                    File currentPathTemp = FileUtils.getFileByPath(mTempCurrentPath);
                    String parentPath = currentPathTemp.getParent();
                    initFileListData(parentPath);
                } else {
                    // Directories are opened; any other path toggles the checkbox of the tapped
                    // row.
                    if (FileUtils.isDir(absolutePath)) {
                        initFileListData(absolutePath);
                    } else {
                        CheckBox checkBox = view.findViewById(R.id.itemCheck);
                        if (checkBox != null) {
                            checkBox.toggle();
                            if (checkBox.isChecked()) {
                                if (!selectedFileList.contains(absolutePath)) {
                                    selectedFileList.add(absolutePath);
                                }
                            } else {
                                selectedFileList.remove(absolutePath);
                            }

                            // The total is summed over all selected files on each toggle. For
                            // example, two files of 1,572,864 and 524,288 bytes sum to 2,097,152
                            // bytes, and the label reads "上传(2)(2.00MB)".
                            if (!selectedFileList.isEmpty()) {

                                long size = 0;
                                for (String filePath : selectedFileList) {
                                    if (!StringUtils.isEmpty(filePath)) {
                                        long length = FileUtils.getFileLength(filePath);
                                        size += length;
                                    }
                                }
                                // The pattern groups thousands and always shows two decimals, so
                                // 1536 MB prints as "1,536.00".
                                String msg = String.format("上传(%s)(%sMB)", selectedFileList.size(), new DecimalFormat("###,###,##0.00").format(size / 1024f / 1024f));

                                uploadFile.setText(msg);
                            } else {
                                // With nothing selected the button falls back to its plain label.
                                uploadFile.setText("上传");
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        elvApks = view.findViewById(R.id.activity_manager_upload_apk_ex_list_view_apk_s);
        // Removes the default expand arrow, since the groups stay open.
        elvApks.setGroupIndicator(null);
        tvCheckFilesSize = view.findViewById(R.id.activity_manager_upload_apk_btn_upload);
        uploadFile = view.findViewById(R.id.uploadFile);

        tvSearchNoData = view.findViewById(R.id.no_data_manage_list);
        etSearch = view.findViewById(R.id.manage_list_search_text);
        ivSearchClear = view.findViewById(R.id.icon_manage_list_search_clear);
        InitViewApkInfos();

        tabLayout = view.findViewById(R.id.tabLayout);
        pathView = view.findViewById(R.id.pathView);
        tabMenuApkLayout = view.findViewById(R.id.tabMenuApkLayout);
        tabMenuFileLayout = view.findViewById(R.id.tabMenuFileLayout);
        fileRecyclerView = view.findViewById(R.id.fileRecyclerView);
        initTabLayout();

        // The adapter shares fileDataList and selectedFileList, so it can show checked state for
        // paths selected in other directories.
        mFileAdapter = new FileListAdapter(fileDataList, selectedFileList);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFileAdapter.bindToRecyclerView(fileRecyclerView);
    }

    /**
     * 初始化应用列表
     */
    private void InitViewApkInfos() {
        // Group order must match the indexes used by addItem: 0 is installed, 1 is not installed.
        // LinkedHashMap keeps the keys in that order.
        List<String> groups = new ArrayList<>();
        groups.add("已安装");
        groups.add("未安装");
        LinkedHashMap<String, List<UploadApkInfo>> infos = new LinkedHashMap<>();
        infos.put(groups.get(0), new ArrayList<UploadApkInfo>());
        infos.put(groups.get(1), new ArrayList<UploadApkInfo>());

        apksEListViewAdpter = new ApksEListViewAdpter(groups, infos, getContext(), new ApksEListViewAdpter.Callback() {
            @Override
            public void upCheckFilesSize(String text) {
                // A null text resets the label to plain "上传".
                if (text != null) {
                    tvCheckFilesSize.setText("上传" + text);
                } else {
                    tvCheckFilesSize.setText("上传");
                }
            }

            @Override
            public boolean bCheckable(int size) {
                // The activity decides whether another APK may be checked, given the size the
                // adapter passes.
                UploadApkActivity activity = getUploadActivity();
                return activity.isCheckableUserPermission(size);
            }
        });
        elvApks.setAdapter(apksEListViewAdpter);
        elvApks.expandGroup(0);
        elvApks.expandGroup(1);
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        TabLayout.Tab fileApk = tabLayout.newTab();
        fileApk.setCustomView(R.layout.tab_item_apk_layout);
        tabLayout.addTab(fileApk);

        TabLayout.Tab fileTab = tabLayout.newTab();
        fileTab.setCustomView(R.layout.tab_item_file_layout);
        tabLayout.addTab(fileTab);
    }

    /**
     * getTabAt returns null for an out-of-range position, so a bad extra selects nothing.
     */
    private void setHeaderTab(int headerTab) {
        TabLayout.Tab tab = tabLayout.getTabAt(headerTab);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * The tab comes from the launching intent's "tabLocation" extra, default 0. The explicit
     * onTabSelected call covers position 0: the first added tab is already selected, so select()
     * on it only reports a reselection, which the listener ignores.
     */
    private void initTabPosition() {
        Intent intent = getUploadActivity().getIntent();
        int tabLocation = intent.getIntExtra("tabLocation", 0);
        setHeaderTab(tabLocation);
        onTabSelected(tabLocation);
    }

    private void onTabSelected(int tabLocation) {
        // Values other than 0 and 1 leave both panels as they are, but the refresh below still
        // runs.
        if (tabLocation == 0) {
            tabMenuApkLayout.setVisibility(View.VISIBLE);
            tabMenuFileLayout.setVisibility(View.GONE);
        } else if (tabLocation == 1) {
            tabMenuApkLayout.setVisibility(View.GONE);
            tabMenuFileLayout.setVisibility(View.VISIBLE);
        }
        onRefresh();
    }

    private void onRefresh() {
        int selectIndex = tabLayout.getSelectedTabPosition();
        // getSelectedTabPosition returns -1 when no tab is selected; that case is treated as the
        // APK tab.
        boolean isRefreshApkLibrary = selectIndex == 0 || selectIndex == -1;
        if (isRefreshApkLibrary) {
            getUploadActivity().refreshApkFiles();
        } else {
            // The browser restarts at the storage root each time, so the previously open directory
            // is not kept.
            mRootDir = Environment.getExternalStorageDirectory().getPath();
            initFileListData(mRootDir);
        }
    }

    private void initFileListData(String path) {
        mTempCurrentPath = path;
        pathView.setText(mTempCurrentPath);
        // Hides names ending in ".apk", whether file or directory, and hidden entries starting
        // with ".".
        File[] files = getFilesFromDir(path, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String absolutePath = pathname.getName();
                return !absolutePath.endsWith(".apk") && !absolutePath.startsWith(".");
            }
        });

        fileDataList.clear();
        if (files != null) {
            for (File file : files) {
                fileDataList.add(file.getPath());
            }
        }
        // Ranks directories 2 and files 1, so directories sort first. Equal ranks compare as 0,
        // and Collections.sort is stable, so within each group the order listFiles returned is
        // kept.
        Collections.sort(fileDataList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int o2Rate = 1;
                int o1Rate = 2;
                boolean aDir = FileUtils.isDir(o1);
                boolean bDir = FileUtils.isDir(o2);
                if (aDir) {
                    o1Rate = 2;
                } else {
                    o1Rate = 1;
                }
                if (bDir) {
                    o2Rate = 2;
                } else {
                    o2Rate = 1;
                }
                if (o1Rate > o2Rate) {
                    return -1;
                } else if (o1Rate == o2Rate) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // The back entry is added after sorting so it stays at index 0. It is left out only when
        // the path equals the storage root string exactly.
        if (!TextUtils.equals(path, Environment.getExternalStorageDirectory().getPath())) {
            fileDataList.add(0, "返回上一级目录");
        }
        mFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void addInstalledApkInfos(UploadApkInfo uploadApkInfo) {
        // Index 0 is the "已安装" group created in InitViewApkInfos.
        apksEListViewAdpter.addItem(0, uploadApkInfo);
    }

    @Override
    public void addUnInstalledApkInfos(UploadApkInfo uploadApkInfo) {
        // Index 1 is the "未安装" group.
        apksEListViewAdpter.addItem(1, uploadApkInfo);
    }

    private UploadApkActivity getUploadActivity() {
        // Casts the host activity; hosting this fragment in any other activity throws
        // ClassCastException at the first call.
        return (UploadApkActivity) mActivity;
    }
}
