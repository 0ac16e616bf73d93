/*
 * Shows the update download's progress in a system notification with id 1, the same id that the
 * success and failure runnables cancel. onStart has to come first, because it builds the manager's
 * shared notificationBuilder; onProgress only updates that builder's progress bar and posts it
 * again. On Android O and later, a channel named sdk_update is created before building, since
 * notifications there need a channel.
 */
package com.mirino.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mirino.sdk.utils.ResourceUtils;

class NotificationProgressListener implements SdkManager.ProgressListener {

    final SdkManager manager;

    NotificationProgressListener(SdkManager sdkManager) {

        this.manager = sdkManager;
    }

    @Override
    public void onProgress(long total, long current) {

        // Both long values are narrowed to int for setProgress, and a body of unknown length
        // arrives here as a total of -1.
        manager.notificationBuilder.setProgress(Long.valueOf(total).intValue(), Long.valueOf(current).intValue(), false);
        final Notification notification = manager.notificationBuilder.build();
        if (manager.notificationManager != null) {
            manager.notificationManager.notify(1, notification);
        }
    }

    @Override
    public void onStart() {

        Log.i(manager.logTag, "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel with an id that already exists does not add a second channel, so
            // this can run on every download.
            final NotificationChannel channel = new NotificationChannel("sdk_update", "sdk_update", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("sdk_update_notification");
            if (manager.notificationManager != null) {

                manager.notificationManager.createNotificationChannel(channel);
            }
        }
        manager.notificationBuilder = new NotificationCompat.Builder(manager.activity, "sdk_update");
        manager.notificationBuilder.setSmallIcon(ResourceUtils.getDrawableId(manager.activity,"bssdk_logo_no_text"))
                .setContentTitle("")
                .setContentText("正在下载更新包")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        final Notification notification = manager.notificationBuilder.build();
        if (manager.notificationManager != null) {
            manager.notificationManager.notify(1, notification);
        }
    }
}
