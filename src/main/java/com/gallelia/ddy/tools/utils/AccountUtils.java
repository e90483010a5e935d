/*
 * Keeps the list of accounts that logged in as one shared instance, loaded once from preferences
 * when first requested. Each change edits the in-memory list and then rewrites the whole list as
 * JSON. The current account is written under a separate key and is not added to the list.
 */
package com.gallelia.ddy.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.ddy.base.util.Utils;
import com.gallelia.ddy.tools.constans.SharepreferenConstants;
import com.gallelia.ddy.ui.login.bean.AccountInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The accounts that logged in on this device, newest first, kept as JSON in preferences.
 * getAllAccount returns the live list, so removals show in adapters holding it.
 */
public class AccountUtils {

    private static AccountUtils sInstance;
    private final Gson gson = new Gson();
    private final List<AccountInfo> accounts = new ArrayList<>();

    private AccountUtils() {
        // An absent or empty value leaves the list empty, and a parse that yields null is skipped
        // as well.
        String json = sp().getString(SharepreferenConstants.ACCOUNT_INFO_LIST, "");
        if (!TextUtils.isEmpty(json)) {
            List<AccountInfo> saved = gson.fromJson(json, new TypeToken<List<AccountInfo>>() {
            }.getType());
            if (saved != null) {
                accounts.addAll(saved);
            }
        }
    }

    /**
     * Synchronized so two threads cannot each build an instance and read the preferences twice.
     */
    public static synchronized AccountUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AccountUtils();
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(SharepreferenConstants.SHARE_NAME_FILE, Context.MODE_PRIVATE);
    }

    public List<AccountInfo> getAllAccount() {
        return accounts;
    }

    /**
     * Adds the account at the top, replacing an entry with the same user name.
     */
    public synchronized void putAccount(AccountInfo info) {
        // Entries without a user name are never stored, so the user name identifies an entry.
        // Example: putting "a" when the list is [b, a] gives [a, b].
        if (info == null || TextUtils.isEmpty(info.userName)) return;
        remove(info.userName);
        accounts.add(0, info);
        save();
    }

    public synchronized void removeAccount(AccountInfo info) {
        if (info == null) return;
        // Matches by user name, not by object, so a different AccountInfo with the same name also
        // removes the entry.
        remove(info.userName);
        save();
    }

    public void saveCurrentAccount(AccountInfo info) {
        sp().edit().putString(SharepreferenConstants.ACCOUNT_INFO_CURRENT, gson.toJson(info)).apply();
    }

    private void remove(String userName) {
        // The iterator's remove lets several matches be dropped in one pass without skipping
        // elements.
        for (Iterator<AccountInfo> it = accounts.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().userName, userName)) {
                it.remove();
            }
        }
    }

    private void save() {
        sp().edit().putString(SharepreferenConstants.ACCOUNT_INFO_LIST, gson.toJson(accounts)).apply();
    }
}
