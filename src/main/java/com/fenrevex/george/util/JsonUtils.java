/*
 * Serialises objects to JSON through a single lazily created Gson with default settings, under
 * which null fields are left out.
 */
package com.fenrevex.george.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }


    public static String toJson(Object src) {

        return getGson().toJson(src);
    }


}
