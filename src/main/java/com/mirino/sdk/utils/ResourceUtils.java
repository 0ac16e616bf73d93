/*
 * Looks up resource ids by name and type at run time in the calling context's package, so code can
 * refer to layouts, strings, drawables and other resources by name string. The typed getters all
 * use Resources.getIdentifier, which returns 0 for a name it cannot find. The styleable lookups
 * instead read static fields of the package's R$styleable class by reflection.
 */
package com.mirino.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import java.lang.reflect.Field;

public class ResourceUtils {

    /**
     * Gets the app's Resources through PackageManager for its own package name. If that package is
     * not found, it prints the stack trace and returns 0, the same value getIdentifier gives for a
     * missing name.
     */
    public static int getResourceIdFromPackage(Context context, String type, String name) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            Resources resources = packageManager.getResourcesForApplication(packageName);
            return resources.getIdentifier(name, type, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Each typed getter follows this pattern and differs only in the type string: getColorId(ctx,
     * "x") is getIdentifier("x", "color", packageName) on the application context's resources.
     */
    public static int getColorId(Context context, String name) {
        return context.getApplicationContext().getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDimenId(Context context, String name) {
        return context.getApplicationContext().getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getApplicationContext().getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getIdId(Context context, String name) {
        return context.getApplicationContext().getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getApplicationContext().getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getApplicationContext().getResources().getIdentifier(name, "string", context.getPackageName());
    }
    
    public static int getStyleId(Context context, String name) {
        return context.getApplicationContext().getResources().getIdentifier(name ,"style",context.getPackageName());
    }

    /**
     * 根据反射获取declare-styleable内的静态属性值
     */
    @Nullable
    public static int[] getStyleableArray(Context context, String name) {
        if (context == null) {
            return null;
        }
        // Reads the int[] field whose name matches the declare-styleable name. Any failure returns
        // null, including a missing class, a missing field or a field that is not an array.
        try {
            Class<?> aClass = Class.forName(context.getPackageName() + ".R$styleable");
            Field declaredField = aClass.getDeclaredField(name);
            return (int[]) declaredField.get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static int getStyleableId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        // Reads an int index field from the same class. A missing field, or a field that holds an
        // int[] rather than an Integer, returns 0.
        try {
            Class<?> aClass = Class.forName(context.getPackageName() + ".R$styleable");
            Field declaredField = aClass.getDeclaredField(name);
            return (int) declaredField.get(null);
        } catch (Throwable t) {
            return 0;
        }
    }

    public static int getAnimId(Context context, String name) {
        return context.getApplicationContext().getResources().getIdentifier(name, "anim", context.getPackageName());
    }

}
