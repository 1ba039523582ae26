/*
 * Converts between JSON and objects, or lists of objects, through one lazily created Gson. Unlike
 * JsonUtils, this Gson writes null fields out as explicit JSON nulls.
 */
package com.fenrevex.george.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public class NullSerializingJsonUtils {

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            gson = gsonBuilder.create();
        }
        return gson;
    }



    /**
     * Gson fills the array type given, and the elements are then copied into a new ArrayList. The
     * result can therefore grow, unlike the fixed-size Arrays.asList view.
     */
    public static <T> ArrayList<T> fromJsonArray(String json, Class<T[]> type) {
        T[] typeArr = getGson().fromJson(json, type);
        return new ArrayList<T>(Arrays.asList(typeArr));
    }

    public static String toJson(Object src) {

        return getGson().toJson(src);
    }

    /**
     * Returns an instance of the exact class passed. Generic element types are not captured, so
     * use fromJsonArray for lists.
     */
    public static <T> T fromJson(String json, Class<T> type) {

        return getGson().fromJson(json, type);
    }


}
