/*
 * Singleton DAO over the clipboard_item table that keeps a fixed set of clipboard slots. The
 * private constructor opens the OrmLite DAO and seeds 20 empty rows when the table is empty. Later
 * calls page through the rows, update single rows, blank every row's content, or count rows with
 * non-empty content. Every SQLException is printed and swallowed, so callers get null, 0 or no
 * change instead of an exception.
 */
package com.gallelia.ddy.db;

import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.Utils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.gallelia.ddy.ui.update.dao.DDYOrmLiteOpenHelper;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

import java.sql.SQLException;
import java.util.List;

public class ClipboardDao {

    protected Dao<ClipboardBean, Integer> dao;

    private static ClipboardDao INSTANCE = null;

    /**
     * Synchronized so concurrent first calls create only one instance and run the seeding once.
     */
    public static synchronized ClipboardDao getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ClipboardDao();
        }
        return INSTANCE;
    }

    private ClipboardDao() {
        try {
            dao = OpenHelperManager.getHelper(Utils.getApp(), DDYOrmLiteOpenHelper.class).getDao(ClipboardBean.class);
            List<ClipboardBean> clipboardBeans = dao.queryForAll();
            if (CollectionUtils.isEmpty(clipboardBeans)) {
                initData();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Indexes 1 through 20 give exactly 20 slots; the loop stops at the first failed write,
        // leaving the remaining slots uncreated.
        for (int i = 1; i < 21; i++) {
            try {
                ClipboardBean clipboardBean = new ClipboardBean();
                clipboardBean.index = i;
                clipboardBean.content = "";
                dao.createOrUpdate(clipboardBean);
            } catch (SQLException throwables) {
                throwables.printStackTrace();
                break;
            }
        }
    }

    public List<ClipboardBean> getPageData(long page) {
        List<ClipboardBean> result = null;
        try {
            // Example: page 2 with PAGER_LIMIT 10 skips 20 rows and returns up to 10; on SQL
            // failure the method returns null.
            result = dao.queryBuilder().limit(PAGER_LIMIT).offset(page * PAGER_LIMIT).query();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return result;
    }

    public void createOrUpdate(ClipboardBean clipboardBean) {
        try {
            dao.createOrUpdate(clipboardBean);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    public void clearData() {
        try {
            List<ClipboardBean> clipboardBeans = dao.queryForAll();
            for (ClipboardBean clipboardBean : clipboardBeans) {
                // Content is blanked instead of deleting rows, so the number of slots stays the
                // same.
                clipboardBean.content = "";
                dao.createOrUpdate(clipboardBean);
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    public int getNotEmptyContentSize() {
        int result = 0;
        try {
            List<ClipboardBean> clipboardBeans = dao.queryForAll();
            for (ClipboardBean clipboardBean : clipboardBeans) {
                // Null and empty content both count as empty.
                if (!TextUtils.isEmpty(clipboardBean.content)) {
                    result++;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Page size used by getPageData for both the limit and the offset step.
     */
    public static final long PAGER_LIMIT = 10;
}
