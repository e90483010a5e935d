/*
 * Two independent halves share no state. One serializes an object with Java serialization, encodes
 * it as Base64 and stores it under a key in a file chosen by the caller, then reverses this on
 * read. The other reads and writes typed values in the fixed file ddy_settings through the app
 * context.
 */
package com.zalrezo.ddy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.zalrezo.ddy.base.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App settings. saveClass/jsonToClass keep a Serializable object as Base64 text in a named file;
 * the key/value methods use the app's settings file.
 */
public class SharepreferenceUtils {

    /**
     * Every key/value getter and setter below reads and writes this file.
     */
    private static final String FILE = "ddy_settings";

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveClass(Context context, String file, String key, Object object) {
        // A null object stores an empty string, which jsonToClass reads back as null.
        String text = "";
        if (object != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(object);
                oos.close();
                // NO_WRAP keeps the text on one line, and decoding uses the same flag.
                text = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {
                CLog.e("SharepreferenceUtils", "saveClass " + key + ": " + e);
                // On a serialization failure, such as a field that is not Serializable, nothing is
                // written and any earlier value stays.
                return;
            }
        }
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, text).apply();
    }

    /**
     * The object saved by saveClass, or null when none is saved or it cannot be read.
     */
    public static Object jsonToClass(Context context, String file, String key) {
        // An absent key comes back as an empty string and is handled the same as a stored null.
        String text = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            // Callers must cast the result to the type that was saved.
            return object;
        } catch (Exception e) {
            // Any decoding or class failure, such as a class that has changed since saving, is
            // logged and gives null.
            CLog.e("SharepreferenceUtils", "jsonToClass " + key + ": " + e);
            return null;
        }
    }

    /**
     * Each call fetches the preferences anew through Utils.getApp(), so these methods need no
     * Context argument.
     */
    public static boolean getSharedPreferencesToBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setSharePreferencesToBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getSharedPreferencesToInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setSharePreferencesToInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getSharedPreferencesToString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setSharedPreferencesToString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static long getSharedPreferencesToLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setSharedPreferencesToLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
