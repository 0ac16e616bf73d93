/*
 * After a finished download, cancels progress notification 1, which NotificationProgressListener
 * posts, passes the file's absolute path to installApk, and shows a toast. Because it shows UI
 * through the activity, it must run on a thread with a looper.
 */
package com.mirino.sdk;

import android.widget.Toast;

import java.io.File;

class DownloadSuccessRunnable implements Runnable {

    final SdkManager manager;
    final File file;

    DownloadSuccessRunnable(SdkManager sdkManager, File file) {

        this.manager = sdkManager;
        this.file = file;
    }

    @Override
    public void run() {

        if (manager.notificationManager != null) {
            manager.notificationManager.cancel(1);
        }

        manager.installApk(file.getAbsolutePath());

        Toast.makeText(manager.activity, "", Toast.LENGTH_SHORT).show();
    }
}
