package com.yj.zbsdk.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Fills the SDK's data classes from JSON: each public field takes the value of the key of its name.
 * Only plain fields (text, numbers, flags) are filled; lists and nested objects are left to the
 * caller.
 */
public class JSONObjectInUtils {

    /** A new instance of type filled from json; with null json, the instance keeps its defaults. */
    public static <T> T getPublicFiled(JSONObject json, Class<T> type) {
        T item;
        try {
            item = type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no public empty constructor: " + type, e);
        }
        if (json == null) return item;
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            String name = field.getName();
            Class<?> t = field.getType();
            try {
                if (t == String.class) {
                    field.set(item, json.optString(name));
                } else if (t == int.class || t == Integer.class) {
                    field.set(item, json.optInt(name));
                } else if (t == long.class || t == Long.class) {
                    field.set(item, json.optLong(name));
                } else if (t == double.class || t == Double.class) {
                    field.set(item, json.optDouble(name));
                } else if (t == float.class || t == Float.class) {
                    field.set(item, (float) json.optDouble(name));
                } else if (t == boolean.class || t == Boolean.class) {
                    Object value = json.opt(name);
                    field.set(item, value instanceof Number ? ((Number) value).intValue() != 0 : json.optBoolean(name));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return item;
    }

    /** One item of type per entry of array (text entries for String); empty for a null array. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getArrayList(JSONArray array, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            if (type == String.class) {
                list.add((T) array.optString(i));
            } else {
                list.add(getPublicFiled(array.optJSONObject(i), type));
            }
        }
        return list;
    }
}
