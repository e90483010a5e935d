/*
 * Keeps one SPUtils per preferences file name in a shared map, so each getInstance call with the
 * same name returns the same object. That object reads and writes typed values in its file. Writes
 * go through apply, so they return before reaching disk; clear can commit instead.
 */
package com.zalrezo.ddy.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences by file name; getInstance() uses the file "spUtils".
 */
public final class SPUtils {

    /**
     * Guarded by the synchronized getInstance and never emptied, so each name asked for stays
     * cached for the life of the process.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    /** The platform keeps one SharedPreferences per file name; ask it each time. */
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    /**
     * Synchronized so that two threads asking for the same new name at once do not both create and
     * store an instance.
     */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils spUtils = INSTANCES.get(name);
        if (spUtils == null) {
            spUtils = new SPUtils(name);
            INSTANCES.put(name, spUtils);
        }
        return spUtils;
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public String getString(String key) {
        // An absent key gives an empty string rather than null.
        return getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public boolean getBoolean(String key) {
        // An absent key gives false.
        return getBoolean(key, false);
    }

    public boolean contains(String key) {
        return sp().contains(key);
    }

    /**
     * @param isCommit write at once (commit) instead of in the background (apply)
     */
    public void clear(boolean isCommit) {
        if (isCommit) {
            sp().edit().clear().commit();
        } else {
            sp().edit().clear().apply();
        }
    }
}
