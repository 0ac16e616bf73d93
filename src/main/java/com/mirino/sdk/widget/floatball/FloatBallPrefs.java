/*
 * Static wrappers that open the same private SharedPreferences file on each call, so every caller
 * shares the one stored place.
 */
package com.mirino.sdk.widget.floatball;

import android.content.Context;

/**
 * Keeps the floating ball's place (hintLocation, locationY) in its own SharedPreferences file.
 */
public final class FloatBallPrefs {
    private static final String PREFS_NAME = "bssdk_float_ball";

    private FloatBallPrefs() {
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, so a read right after sees the new value from
        // memory, though the write is not yet on disk.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
