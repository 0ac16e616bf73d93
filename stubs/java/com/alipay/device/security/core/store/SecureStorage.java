// Stand-in for the outside device-security core library (store.SecureStorage); values kept in the app's
// SharedPreferences file named after the group.
package com.alipay.device.security.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SecureStorage {
    private SecureStorage() {
    }

    public static String read(Context context, String groupName, String key, String defValue) {
        return context.getSharedPreferences(groupName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void write(Context context, String groupName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(groupName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }
}
