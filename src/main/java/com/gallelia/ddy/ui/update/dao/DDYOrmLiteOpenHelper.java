/*
 * Opens the ddy.db SQLite database and creates its three tables. The ClipboardBean table is
 * created through ORMLite table utilities, and the download and push tables through their DAOs'
 * CREATE_TABLE statements. ApkDownloadDao reaches this database through OpenHelperManager.
 */
package com.gallelia.ddy.ui.update.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.gallelia.ddy.db.ClipboardBean;
import com.gallelia.ddy.db.PushDao;

import java.sql.SQLException;

/**
 * 应用数据库：剪贴板、下载记录、推送消息。
 */
public class DDYOrmLiteOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "ddy.db";
    /**
     * Raising this runs onUpgrade, which drops all three tables and recreates them empty, losing
     * every stored record.
     */
    private static final int DATABASE_VERSION = 1;

    public DDYOrmLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ClipboardBean.class);
            database.execSQL(ApkDownloadDao.CREATE_TABLE);
            database.execSQL(PushDao.CREATE_TABLE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument makes dropTable ignore errors, such as a missing table.
            TableUtils.dropTable(connectionSource, ClipboardBean.class, true);
            database.execSQL("DROP TABLE IF EXISTS " + ApkDownloadDao.TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + PushDao.TABLE);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
