/*
 * Wraps one shared Gson instance for converting between objects and JSON, and uses org.json to
 * read single fields from an object. Most failures are caught and turned into null, 0 or an empty
 * list instead of being thrown.
 */
package com.mirino.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * json 解析工具
 */
public class GsonUtils {
    /**
     * Created once in the static block and shared by every method.
     */
    private static volatile Gson gson;

    static {
        gson = new Gson();
    }

    private GsonUtils() {
        gson.serializeNulls();
    }

    public static String toJson(Object src) {
        if (src == null) {
            // A null source is written as the JSON literal null.
            return gson.toJson(JsonNull.INSTANCE);
        }
        String jsonString = null;
        try {
            // Only a JsonSyntaxException is caught, and it yields null; any other exception
            // propagates.
            jsonString = gson.toJson(src);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Parses the array text as one JSON array, each element read as cls. Text without outer
     * brackets, empty text or any exception gives an empty list, never null.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }

        try {
            List<T> list = new ArrayList<T>();
            // The bracket test is on the raw text, so " [1]" with leading whitespace fails it and
            // the result is an empty list.
            if (json.startsWith("[") && json.endsWith("]")) {
                for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                    list.add(gson.fromJson(element, cls));
                }
            }
            if (list.size() == 0) {
                return new ArrayList<T>();
            }
            return list;
        } catch (Exception e) {
            // LogUtils.logException prints the stack when logging is on and otherwise hands the
            // exception to the reporter.
            LogUtils.logException(e);
            return new ArrayList<T>();
        }
    }

    /**
     * Returns the value of key as a string, or null when response is not a JSON object or
     * lacks the key.
     */
    public static String getJsonString(String response, String key) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // org.json's getString also returns non-string values as text, so {"a":5} gives "5".
            return jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        T jsonObject = null;

        try {
            // The Type cast picks Gson's Type overload; malformed text returns null instead of
            // throwing.
            jsonObject = gson.fromJson(json, (Type) cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static <T> T fromJsonType(String json, Type type) {
        T jsonObject = null;

        try {
            jsonObject = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    public static String getListField(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If "list" holds an array, getString returns its JSON text, which can be passed
            // straight to parseList.
            return jsonObject.getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Boxed so that a missing or non-numeric key is reported as null rather than as a number.
     */
    public static Double getDouble(String json, String key) {
        Double value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns 0 on any failure, so a stored 0 cannot be told apart from a missing key.
     */
    public static int getInt(String json, String key) {
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
