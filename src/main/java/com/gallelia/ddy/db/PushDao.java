/*
 * Keeps a table of push messages in the app's ORMLite-managed SQLite database, matching rows on
 * type, data and message time together. isExist both checks and records, so the first call for a
 * message returns false and later calls return true until the row is deleted. queryAll returns
 * rows in insertion order, and deletePushInfo removes the rows that match a message. All three
 * methods are synchronized on the instance, so on one PushDao a check and its insert are not
 * interleaved with another call.
 */
package com.gallelia.ddy.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalrezo.ddy.base.util.Utils;
import com.gallelia.ddy.bean.PushInfo;
import com.gallelia.ddy.ui.update.dao.DDYOrmLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息表：记录已处理过的推送（类型、内容、时间），用于去重和过期清理。
 */
public class PushDao {
    public static final String TABLE = "push_info";
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT, messageTime TEXT)";

    private SQLiteDatabase getDb() {
        return OpenHelperManager.getHelper(Utils.getApp(), DDYOrmLiteOpenHelper.class).getWritableDatabase();
    }

    /**
     * Null fields are stored and matched as empty strings, so a null type and an empty type count
     * as the same message.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A message seen for the first time is recorded and reported as new; the same type, data and
     * time again count as already handled.
     */
    public synchronized boolean isExist(PushInfo pushInfo) {
        SQLiteDatabase db = getDb();
        String[] args = {nonNull(pushInfo.type), nonNull(pushInfo.data), nonNull(pushInfo.messageTime)};
        // Only existence matters here, so just the id column is read.
        Cursor cursor = db.query(TABLE, new String[]{"id"}, "type=? AND data=? AND messageTime=?", args, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return true;
            }
        } finally {
            cursor.close();
        }
        // The insert runs only after the cursor is closed, using the same normalized values that
        // were searched for.
        ContentValues values = new ContentValues();
        values.put("type", args[0]);
        values.put("data", args[1]);
        values.put("messageTime", args[2]);
        db.insert(TABLE, null, values);
        return false;
    }

    public synchronized List<PushInfo> queryAll() {
        List<PushInfo> list = new ArrayList<>();
        // Ordering by the autoincrement id returns the oldest inserted messages first.
        Cursor cursor = getDb().query(TABLE, new String[]{"type", "data", "messageTime"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                PushInfo info = new PushInfo();
                info.type = cursor.getString(0);
                info.data = cursor.getString(1);
                info.messageTime = cursor.getString(2);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void deletePushInfo(PushInfo pushInfo) {
        // Uses the same null-to-empty mapping as isExist, so a stored message is found again.
        getDb().delete(TABLE, "type=? AND data=? AND messageTime=?",
                new String[]{nonNull(pushInfo.type), nonNull(pushInfo.data), nonNull(pushInfo.messageTime)});
    }
}
