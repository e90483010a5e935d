package com.zalrezo.ddy.net.bean.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The raw reply envelope. setData() turns a data field sent as a JSON text string into JSON, then
 * keeps the whole envelope as JSON text for getJson(), which the typed parse reads.
 */
public class BaseDataResult {
    public int code;
    public String msg;
    public JsonElement data;
    private transient String json;

    public void setData() {
        if (data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            String s = data.getAsString().trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                data = new JsonParser().parse(s);
            }
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("code", code);
        obj.addProperty("msg", msg);
        obj.add("data", data);
        json = new Gson().toJson(obj);
    }

    public String getJson() {
        return json;
    }
}
