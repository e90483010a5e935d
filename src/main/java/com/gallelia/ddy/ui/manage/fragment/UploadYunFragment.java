/*
 * Shows the user's cloud files in a pull-to-refresh list under two tabs, with a keyword filter
 * over the loaded list. A refresh asks YunFilePresenter for the list, and results arrive through
 * setFileList or getListError, each of which posts its view work to the UI thread through
 * runOnUiThread. uploadedFiles caches the last full result and searchFiles holds the filtered
 * subset. The adapter shows one or the other, while showFileList switches between the list, the
 * empty state and the no-search-result tip. Package install broadcasts reach the fragment as
 * EventBus events and rebind matching rows.
 */
package com.gallelia.ddy.ui.manage.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.BasicFragment;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.manage.activity.UploadApkActivity;
import com.gallelia.ddy.ui.manage.adapter.YunFileListAdapter;
import com.gallelia.ddy.ui.manage.boradcast.AppInstallReceiver;
import com.gallelia.ddy.ui.manage.contract.YunFileContract;
import com.gallelia.ddy.ui.manage.event.AppInstallEvent;
import com.gallelia.ddy.ui.manage.obsdownload.DownloadManager;
import com.gallelia.ddy.ui.manage.obsdownload.bean.UploadedFileInfo;
import com.gallelia.ddy.ui.manage.presenter.YunFilePresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Des:云文件fragment
 * 所有关于云文件界面信息，在此处操作。此fragment含有多个item，需要对tab进行监听
 */

public class UploadYunFragment extends BasicFragment implements YunFileContract.IView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;       //刷新
    private ImageView imageNoData;                  //无任务图片
    private TextView textNodata;                    //无任务文字
    private TextView tvSearchTip;                   //搜索无结果提示
    private RecyclerView recyclerFile;              //item列表
    private YunFileListAdapter adapter;           //item列表适配器
    private YunFileContract.IPresenter iPresenter;
    private EditText etSearch;
    private ImageView ivClear;
    private AppInstallReceiver installReceiver;

    /**
     * Last full list received; null before the first result and after a load error. The search
     * filter and the text watcher both read it.
     */
    private List<UploadedFileInfo> uploadedFiles;
    /**
     * Reused for every search: searchItem clears and refills it and then hands it to the adapter,
     * so the adapter can end up holding this same list instance.
     */
    private List<UploadedFileInfo> searchFiles = new ArrayList<>();  //搜索结果列表

    /**
     * View states read by showFileList: nothing loaded, list visible, and keyword with no match.
     */
    private static final int STATE_LIST_NULL = 0;
    private static final int STATE_LIST_SHOW = 1;
    private static final int STATE_LIST_SEARCH_NULL = 2;
    private TabLayout tabLayout;
    private TextView tvFileDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for AppInstallEvent delivery to onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");//必需
        installReceiver = new AppInstallReceiver();
        getContext().registerReceiver(installReceiver, filter);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The null check and reset keep unregisterReceiver from running twice for one receiver,
        // which would throw IllegalArgumentException.
        if (installReceiver != null) {
            getContext().unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The presenter must exist before onRefresh calls it. onRefresh also uses refreshLayout,
        // so the views bound in initView must already be set.
        iPresenter = new YunFilePresenter(this);
        onRefresh();
    }

    @Override
    protected void initListener() {
        ivClear.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing the keyword first lets the text watcher restore the full list and
                // re-enable refresh, then a fresh load starts for the newly selected tab.
                etSearch.setText("");
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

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
                String text = etSearch.getText().toString();
                // Empty keyword: show the cached full list, or the empty state when nothing was
                // loaded or the last load failed.
                if (TextUtils.isEmpty(text)) {
                    ivClear.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);      //搜索关键字为空可以刷新
                    if (null != uploadedFiles && !uploadedFiles.isEmpty()) {
                        adapter.setNewData(uploadedFiles);
                        showFileList(STATE_LIST_SHOW);
                    } else {
                        showFileList(STATE_LIST_NULL);
                    }
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    // Non-empty keyword: pull-to-refresh is disabled and the cached list is
                    // filtered. When searchItem returns true it has already put the matches into
                    // the adapter.
                    refreshLayout.setEnabled(false);     //正在搜索中无法刷新
                    if (searchItem(text)) {
                        showFileList(STATE_LIST_SHOW);
                    } else {
                        showFileList(STATE_LIST_SEARCH_NULL);
                    }
                }
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.download_refresh_layout);
        imageNoData = (ImageView) view.findViewById(R.id.download_imgae_nodata);
        textNodata = (TextView) view.findViewById(R.id.download_text_nodata);
        tvSearchTip = (TextView) view.findViewById(R.id.download_search_nodata);
        recyclerFile = (RecyclerView) view.findViewById(R.id.download_recycler_file);
        etSearch = (EditText) view.findViewById(R.id.download_search);
        tabLayout = (TabLayout) view.findViewById(R.id.download_tabLayout);
        ivClear = (ImageView) view.findViewById(R.id.download_search_clear);
        tvFileDir = (TextView) view.findViewById(R.id.download_tv_file_dir);
        // Tabs are created while the views are bound, and tab 0 is selected at that point.
        initTabLayout();

        //设置ProgressBar的颜色主题
        if (null != refreshLayout) {
            // Using the same color for all four spinner steps gives a single-colored refresh
            // indicator.
            int color = getResources().getColor(R.color.color_refresh);
            refreshLayout.setColorSchemeColors(color, color, color, color);
            refreshLayout.setOnRefreshListener(this);
        }
        adapter = new YunFileListAdapter(getContext());
        recyclerFile.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerFile.setAdapter(adapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_list_download_cloud;
    }

    @Override
    public void onClick(View v) {
        // Only the clear icon is handled. Emptying the text fires the watcher, which restores the
        // full list.
        if (v.getId() == ivClear.getId()) {
            etSearch.setText("");
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner at once; setFileList or showError (which getListError also calls)
        // hides it when the request ends.
        refreshLayout.setRefreshing(true);
        // Requests the list for the logged-in UCID and the upload user info of the host, which
        // must be an UploadApkActivity.
        iPresenter.getFileList(LoginManager.getInstance().getUCID(), getUploadActivity().getUploadUserInfo());
    }

    @Override
    public void setFileList(final List<UploadedFileInfo> uploadedFileInfos) {
        // Cached on the calling thread before the UI post, so a keyword typed in the meantime
        // filters the new list.
        uploadedFiles = uploadedFileInfos;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the views are not bound, the view updates are skipped and the list stays
                // cached in uploadedFiles.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    String text = etSearch.getText().toString();
                    // With a keyword present, the new list is filtered rather than shown whole.
                    // For example, remark names "Game" and "Gallery" with the keyword "GA" both
                    // match case-insensitively and are shown largest first.
                    if (!TextUtils.isEmpty(text)) {
                        showFileList(searchItem(text) ? STATE_LIST_SHOW : STATE_LIST_SEARCH_NULL);
                        return;
                    }
                    // An empty result shows the empty state, but the adapter still receives the
                    // empty list.
                    showFileList(uploadedFileInfos.isEmpty() ? STATE_LIST_NULL : STATE_LIST_SHOW);
                    adapter.setNewData(uploadedFileInfos);
                }
            }
        });

    }

    @Override
    public void getListError(final int stringID) {
        // Dropping the cache makes a later cleared keyword show the empty state rather than the
        // files from an older load.
        uploadedFiles = null;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFileList(STATE_LIST_NULL);
            }
        });
        // showError posts its own UI task to hide the spinner and toast the string resource.
        showError(stringID);
    }

    @Override
    public void showError(final int stringID) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                ToastUtils.showLong(stringID);
            }
        });
    }

    /**
     * 根据状态显示相应内容
     *
     * @param i 状态值
     */
    private void showFileList(int i) {
        // Each state sets all four views, so the result never depends on the previous state. Any
        // other value changes nothing.
        switch (i) {
            case STATE_LIST_NULL:
                imageNoData.setVisibility(View.VISIBLE);
                textNodata.setVisibility(View.VISIBLE);
                recyclerFile.setVisibility(View.GONE);
                tvSearchTip.setVisibility(View.GONE);
                break;
            case STATE_LIST_SHOW:
                imageNoData.setVisibility(View.GONE);
                textNodata.setVisibility(View.GONE);
                tvSearchTip.setVisibility(View.GONE);
                recyclerFile.setVisibility(View.VISIBLE);
                break;
            case STATE_LIST_SEARCH_NULL:
                imageNoData.setVisibility(View.GONE);
                textNodata.setVisibility(View.GONE);
                recyclerFile.setVisibility(View.GONE);
                tvSearchTip.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initTabLayout() {
        // Tab 0 uses the apk item layout and tab 1 the file layout. getTabLayoutSelected reports
        // which one is active.
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setCustomView(R.layout.tab_item_apk_layout);
        tabLayout.addTab(firstTab);
        TabLayout.Tab secTab = tabLayout.newTab();
        secTab.setCustomView(R.layout.tab_item_file_layout);
        tabLayout.addTab(secTab);
        initTabPosition();

    }

    private void initTabPosition() {
        setHeaderTab(0);
    }

    private void setHeaderTab(int indexTab) {
        // getTabAt returns null for an out-of-range index, and that index is then ignored.
        TabLayout.Tab tabAt = tabLayout.getTabAt(indexTab);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    @Override
    public int getTabLayoutSelected() {
        // Exposed through the view contract so the current tab position can be read from outside
        // the fragment.
        return tabLayout.getSelectedTabPosition();
    }

    private UploadApkActivity getUploadActivity() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        return (UploadApkActivity) mActivity;
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. Only add and
     * replace actions are handled; removals are ignored.
     */
    public void onEventMainThread(AppInstallEvent event) {

        if (event.getActionName().equals(Intent.ACTION_PACKAGE_ADDED) || event.getActionName().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            if (adapter != null) {
                // Rebinds every row whose package name matches, so several rows for the same
                // package are all refreshed.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getPackageName().equals(event.getPackageName())) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
            // Once the package is installed or replaced, DownloadManager is asked to remove its
            // task file for that package.
            DownloadManager.getImpl().removeTaskFile(event.getPackageName());
        }
    }

    /**
     * 关键字搜索
     *
     * @param text 搜索关键字
     * @return 查找结果
     */
    private boolean searchItem(String text) {
        // Returns false without touching the adapter when nothing is cached or the keyword is
        // empty. In that case searchFiles is not cleared.
        if (null != uploadedFiles && !uploadedFiles.isEmpty() && !TextUtils.isEmpty(text)) {
            searchFiles.clear();
            // Both sides are lowercased, so the remark-name match is a case-insensitive substring
            // test. For example, "Map" matches the remark "Sitemap".
            String lText = text.toLowerCase();
            String name;
            for (UploadedFileInfo task : uploadedFiles) {
                name = task.getRemarkName().toLowerCase();
                if (name.contains(lText)) {
                    searchFiles.add(task);
                }
            }
            // The adapter switches to the results only when at least one item matched. Otherwise
            // it keeps its old data and the caller shows the no-result tip.
            if (!searchFiles.isEmpty()) {
                sortSearchInfo(searchFiles);
                adapter.setNewData(searchFiles);
                return true;
            }
        }
        return false;
    }

    /**
     * 将查找结果按照大小排序
     *
     * @param searFile 查找结果列表
     */
    private void sortSearchInfo(List<UploadedFileInfo> searFile) {
        // Sorts in place, largest file first. Equal sizes return 0 and keep their order, since
        // Collections.sort is stable. For example, sizes 5, 20 and 12 become 20, 12 and 5.
        Collections.sort(searFile, new Comparator<UploadedFileInfo>() {
            @Override
            public int compare(UploadedFileInfo o1, UploadedFileInfo o2) {
                if (o1.getFileSize() < o2.getFileSize()) {
                    return 1;
                } else if (o1.getFileSize() > o2.getFileSize()) {
                    return -1;
                }
                return 0;
            }
        });
    }
}
