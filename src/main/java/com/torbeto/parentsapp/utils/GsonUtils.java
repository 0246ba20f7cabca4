package com.torbeto.parentsapp.utils;

import com.google.gson.Gson;

import java.util.List;

/** JSON to beans and back with Gson; a syntax error is thrown to the caller. */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T json2Bean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String list2Json(List<?> list) {
        return gson.toJson(list);
    }
}
