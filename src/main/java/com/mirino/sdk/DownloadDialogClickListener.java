/*
 * Dialog button handler that starts the update download into the app's external Downloads folder
 * with the manager's progress listener, or shows the upgrade dialog again when external storage is
 * not ready.
 */
package com.mirino.sdk;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {

    final SdkManager manager;

    DownloadDialogClickListener(SdkManager sdkManager) {
        this.manager = sdkManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Log.i(manager.logTag, "");

        if (!manager.isExternalStorageReady()) {

            manager.showUpgradeDialog();
        } else {
            manager.startDownload(
                    manager.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                    manager.progressListener);
        }
    }
}
