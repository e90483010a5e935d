/*
 * Turns any object into JSON text with one Gson built once and shared by all calls.
 */
package com.zalrezo.ddy.base.util;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
