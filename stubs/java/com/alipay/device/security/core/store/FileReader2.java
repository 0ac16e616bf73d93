// Stand-in for the outside device-security core library (store.FileReader2); reads a system-wide config group
// from the system property of that name, else from ".SystemConfig/<group>" on external storage.
package com.alipay.device.security.core.store;

import android.os.Environment;

import com.alipay.device.security.core.util.FileUtil;

import java.io.File;

public final class FileReader2 {
    private FileReader2() {
    }

    public static String read(String groupName) {
        String value = System.getProperty(groupName);
        if (value != null && value.length() > 0) {
            return value;
        }
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null) {
            return null;
        }
        return FileUtil.readFile(new File(dir, ".SystemConfig" + File.separator + groupName));
    }
}
