/*
 * Gson wrappers that serialize any object and parse a JSON string array.
 */
package com.dalvoza.lifevideo.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {
    public static String toJson2(Object obj) {
        Gson gson = new Gson();
        String info = gson.toJson(obj);
        return info;
    }

    public static List<String> fromJsonList(String jsonStr) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List<String> element type that erasure would otherwise
        // lose.
        return gson.fromJson(jsonStr, new TypeToken<List<String>>(){}.getType());
    }
}
