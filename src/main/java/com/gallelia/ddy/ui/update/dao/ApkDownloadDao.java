/*
 * Stores APK download records in the apk_download SQLite table of the DDYOrmLiteOpenHelper
 * database, one row per identification. Callers use the lazily created instance from getInstance,
 * and its three public methods are synchronized on it, so they run one at a time. query turns a
 * column-to-value map into an AND of equality tests and rebuilds ApkDownloadInfo objects by
 * reading the cursor in COLUMNS order. insertOrUpdate writes those same columns, and delete
 * removes a row by identification.
 */
package com.gallelia.ddy.ui.update.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.download.BaseDownloadStateFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalrezo.ddy.base.util.Utils;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 安装包下载记录表，以下载标识（identification）为主键。
 */
public class ApkDownloadDao {
    public static final String TABLE = "apk_download";
    /**
     * Order matters: query reads cursor columns by index 0 to 11 in this order and also uses this
     * list to reject unknown map keys, so a new column has to be added here, in CREATE_TABLE, in
     * query and in insertOrUpdate together.
     */
    private static final String[] COLUMNS = {"identification", "url", "saveDir", "saveName", "packageName",
            "appName", "appId", "versionName", "iconUrl", "state", "dSize", "fSize"};
    /**
     * Run by DDYOrmLiteOpenHelper.onCreate; IF NOT EXISTS keeps it harmless when the table already
     * exists.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (identification TEXT PRIMARY KEY, url TEXT, saveDir TEXT, saveName TEXT, packageName TEXT,"
            + " appName TEXT, appId TEXT, versionName TEXT, iconUrl TEXT, state INTEGER, dSize INTEGER, fSize INTEGER)";

    private static ApkDownloadDao instance;

    public static synchronized ApkDownloadDao getInstance() {
        if (instance == null) {
            instance = new ApkDownloadDao();
        }
        return instance;
    }

    /**
     * The ORMLite helper is fetched on every call, and all statements go to its writable database.
     */
    private SQLiteDatabase getDb() {
        return OpenHelperManager.getHelper(Utils.getApp(), DDYOrmLiteOpenHelper.class).getWritableDatabase();
    }

    /**
     * Records whose columns equal all the given values; an unknown column name matches nothing.
     */
    public synchronized List<ApkDownloadInfo> query(Map<String, Object> where) {
        List<ApkDownloadInfo> list = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : where.entrySet()) {
            // Checked before building SQL because keys are spliced into the selection text; one
            // unknown key returns an empty list for the whole query, with no database call.
            if (!Arrays.asList(COLUMNS).contains(entry.getKey())) {
                return list;
            }
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(entry.getKey()).append("=?");
            // Values are bound as strings through String.valueOf; for example, {identification: u}
            // gives the selection identification=? with args [u].
            args.add(String.valueOf(entry.getValue()));
        }
        // An empty map leaves the selection null, which selects every row.
        Cursor cursor = getDb().query(TABLE, COLUMNS, selection.length() == 0 ? null : selection.toString(),
                args.toArray(new String[0]), null, null, null);
        try {
            while (cursor.moveToNext()) {
                ApkDownloadInfo info = new ApkDownloadInfo();
                info.setIdentification(cursor.getString(0));
                info.setUrl(cursor.getString(1));
                info.setSaveDir(cursor.getString(2));
                info.setSaveName(cursor.getString(3));
                info.packageName = cursor.getString(4);
                info.appName = cursor.getString(5);
                info.appId = cursor.getString(6);
                info.versionName = cursor.getString(7);
                info.iconUrl = cursor.getString(8);
                // The stored integer is turned back into a state object; insertOrUpdate writes it
                // with getIntValue, so the two must stay matched.
                info.setState(BaseDownloadStateFactory.getState(cursor.getInt(9)));
                info.setdSize(cursor.getLong(10));
                info.setfSize(cursor.getLong(11));
                list.add(info);
            }
        } finally {
            // Closed in finally so the cursor is released even if a getter throws.
            cursor.close();
        }
        return list;
    }

    public synchronized void insertOrUpdate(ApkDownloadInfo info) {
        if (info == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("identification", info.getIdentification());
        values.put("url", info.getUrl());
        values.put("saveDir", info.getSaveDir());
        values.put("saveName", info.getSaveName());
        values.put("packageName", info.packageName);
        values.put("appName", info.appName);
        values.put("appId", info.appId);
        values.put("versionName", info.versionName);
        values.put("iconUrl", info.iconUrl);
        values.put("state", info.getState().getState().getIntValue());
        values.put("dSize", info.getdSize());
        values.put("fSize", info.getfSize());
        // CONFLICT_REPLACE on the identification primary key makes this an upsert: any existing
        // row with that identification is replaced entirely by these values.
        getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized int delete(ApkDownloadInfo info) {
        // Returns the number of rows removed, which is 0 or 1 because identification is the
        // primary key.
        return getDb().delete(TABLE, "identification=?", new String[]{String.valueOf(info.getIdentification())});
    }
}
