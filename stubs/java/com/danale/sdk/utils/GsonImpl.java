// Stands in for the Danale SDK class GsonImpl.
package com.danale.sdk.utils;

import com.google.gson.Gson;

/** JSON through Gson. */
public class GsonImpl {
    private static final GsonImpl INSTANCE = new GsonImpl();
    private final Gson gson = new Gson();

    public static GsonImpl get() {
        return INSTANCE;
    }

    public <T> T toObject(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
