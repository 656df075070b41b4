/*
 * Converts objects to and from JSON with one shared Gson instance. fromJson takes a Type, so
 * generic types such as lists can be decoded.
 */
package com.cybetor.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
