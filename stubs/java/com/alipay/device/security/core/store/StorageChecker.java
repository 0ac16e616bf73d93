// Stand-in for the outside device-security core library (store.StorageChecker); external storage state.
package com.alipay.device.security.core.store;

import android.os.Environment;

public final class StorageChecker {
    private StorageChecker() {
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
