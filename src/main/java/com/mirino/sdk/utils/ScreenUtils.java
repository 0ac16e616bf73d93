/*
 * Caches display measurements of the SDK activity in public static fields and uses them to convert
 * between dp, sp and pixels. The static initializer fills the basic fields when the class first
 * loads. updateDisplayMetrics refreshes those fields and also sets longSide and the status and
 * navigation bar heights, which initDisplayMetrics leaves at 0. The width and height getters
 * refresh only while their cached value is still 0.
 */
package com.mirino.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.mirino.sdk.BSSDK;

import java.lang.reflect.Field;

public class ScreenUtils {

    private static final String TAG = "Demo.ScreenUtil";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int shortSide = 0;
    public static int longSide = 0;
    public static float density = 0;
    public static float scaledDensity = 0;
    public static float xDpi = 0;
    public static float yDpi = 0;
    public static int densityDpi = 0;
    private static double scaleRatio = 0.85;
    public static int scaledShortSide = 0;
    public static int statusBarHeight = 0;
    public static int navigationBarHeight = 0;

    static {
        // Runs once at class load. If getActivity returns null, every field stays 0, and dpToPx
        // returns 0 until updateDisplayMetrics is called.
        initDisplayMetrics(BSSDK.getInstance().getActivity());
    }

    public static int dpToPx(float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 2.75 is 68.75
        // + 0.5 = 69.25, which gives 69.
        return (int) (dpVal * density + 0.5f);
    }

    public static int pxToDp(float pxVal) {
        return (int) (pxVal / density + 0.5f);
    }

    public static int spToPx(float spVal) {
        return (int) (spVal * scaledDensity + 0.5f);
    }

    public static void initDisplayMetrics(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        xDpi = metrics.xdpi;
        yDpi = metrics.ydpi;
        densityDpi = metrics.densityDpi;
        LogUtils.info(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density);
    }

    /**
     * Recomputed on every call from shortSide and stored in scaledShortSide; a short side of 1080
     * gives 918 at the 0.85 ratio.
     */
    public static int getScaledShortSide() {
        scaledShortSide = (int) (shortSide * scaleRatio);
        return scaledShortSide;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            updateDisplayMetrics(BSSDK.getInstance().getActivity());
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            updateDisplayMetrics(BSSDK.getInstance().getActivity());
        }
        return screenWidth;
    }

    public static void updateDisplayMetrics(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        longSide = screenWidth < screenHeight ? screenHeight : screenWidth;
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        xDpi = metrics.xdpi;
        yDpi = metrics.ydpi;
        densityDpi = metrics.densityDpi;
        statusBarHeight = getStatusBarHeight(context);
        navigationBarHeight = getNavigationBarHeight(context);
        Log.d(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Reads the platform's navigation_bar_height dimension without checking whether a bar is
        // shown, and returns 0 if the resource does not exist.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getStatusBarHeight(Context context){
        // The value is cached in statusBarHeight, so once it is nonzero the reflection is skipped
        // and updateDisplayMetrics keeps the earlier result.
        if(statusBarHeight == 0) {
            try {
                // Reads the status_bar_height id from the platform's internal R$dimen class by
                // reflection and converts it to pixels. Any failure is printed and leaves the
                // value at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int statusBarHeightId = (Integer) field.get(obj);
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to 25dp when the system value can't be read
        if (statusBarHeight == 0) {
            // dpToPx depends on density, so this fallback is itself 0 when density was never set.
            statusBarHeight = ScreenUtils.dpToPx(25);
        }
        return statusBarHeight;
    }
}
