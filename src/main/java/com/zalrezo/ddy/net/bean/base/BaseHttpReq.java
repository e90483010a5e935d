package com.zalrezo.ddy.net.bean.base;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request bean's fields (its own and inherited; private ones too, as beans that keep their
 * values behind setters hold them) into the POST parameter map.
 * Strings and primitives go as text, other values as JSON; null fields are left out.
 */
public class BaseHttpReq {

    public Map<String, String> toMapPrames(Object info) {
        Map<String, String> map = new HashMap<>();
        if (info == null) {
            return map;
        }
        Gson gson = new Gson();
        for (Class<?> c = info.getClass(); c != Object.class; c = c.getSuperclass()) {
          for (Field field : c.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(info);
                if (value == null) {
                    continue;
                }
                if (value instanceof String || value instanceof Number || value instanceof Boolean
                        || value instanceof Character || value instanceof Enum) {
                    map.put(field.getName(), String.valueOf(value));
                } else {
                    map.put(field.getName(), gson.toJson(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
          }
        }
        return map;
    }
}
