/*
 * Wraps the app's default SharedPreferences, opened lazily from the BSSDK activity on the first
 * get or put and then kept in a static field. Getters return fixed defaults for a missing key: 0
 * for numbers, "" for strings and false for booleans, unless getBooleanWithDefault supplies one.
 * Each put commits its single value synchronously before returning.
 */
package com.mirino.sdk.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mirino.sdk.BSSDK;

public class SharedPrefUtils {

    private static SharedPreferences sharedPreferences = null;

    /**
     * getDefaultSharedPreferences picks the file from the package, so the activity only supplies a
     * context, and every accessor then shares one instance.
     */
    private static void initPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BSSDK.getInstance().getActivity());
        }
    }

    public static Float getFloat(String key) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        // Returns a boxed Float, as getBoolean returns a Boolean. Reading a key that was stored
        // with a different type throws ClassCastException.
        return sharedPreferences.getFloat(key, 0);
    }

    public static int getInt(String key) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        return sharedPreferences.getInt(key, 0);
    }

    public static String getString(String key) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        return sharedPreferences.getString(key, "");
    }

    public static long getLong(String key) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        return sharedPreferences.getLong(key, 0);
    }

    public static void putBoolean(String key, boolean anyValue) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        // commit blocks the calling thread until the write completes, and its boolean result is
        // not checked here.
        sharedPreferences.edit().putBoolean(key, anyValue).commit();
    }

    public static void putInt(String key, int anyValue) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        sharedPreferences.edit().putInt(key, anyValue).commit();
    }

    public static void putLong(String key, long anyValue) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        sharedPreferences.edit().putLong(key, anyValue).commit();
    }

    public static void putFloat(String key, float anyValue) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        sharedPreferences.edit().putFloat(key, anyValue).commit();
    }

    public static Boolean getBoolean(String key) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        return sharedPreferences.getBoolean(key, false);
    }

    public static Boolean getBooleanWithDefault(String key, boolean defaultValue) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void putString(String key, String anyValue) {
        if (sharedPreferences == null) {
            initPreferences();
        }
        sharedPreferences.edit().putString(key, anyValue).commit();
    }
}
