/*
 * Parses JSON into a given class and serializes objects to JSON with one shared Gson. A parse
 * exception is logged and turned into null. objectToString and class2Data do the same thing.
 */
package com.zalrezo.ddy.base.utils;

import com.google.gson.Gson;

/**
 * JSON to object and back; a parse failure gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static Object parsData(String json, Class<?> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            CLog.e("JsonUtil", "parsData " + e.getMessage());
            return null;
        }
    }

    public static String objectToString(Object object) {
        return GSON.toJson(object);
    }

    public static String class2Data(Object object) {
        return GSON.toJson(object);
    }
}
