/*
 * On a failed download, cancels progress notification 1, shows a retry toast and reopens the
 * upgrade dialog; the toast and dialog calls need a looper thread, so this must be posted to one.
 */
package com.mirino.sdk;

import android.widget.Toast;

class DownloadFailedRunnable implements Runnable {

    final SdkManager manager;

    DownloadFailedRunnable(SdkManager sdkManager) {

        this.manager = sdkManager;
    }

    @Override
    public void run() {

        if (manager.notificationManager != null) {
            manager.notificationManager.cancel(1);
        }

        Toast.makeText(manager.activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();

        manager.showUpgradeDialog();
    }
}
