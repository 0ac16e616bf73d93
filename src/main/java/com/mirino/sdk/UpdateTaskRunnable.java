/*
 * Wraps SdkManager.checkUpgrade in a Runnable so it can be posted to a handler or thread.
 */
package com.mirino.sdk;

class UpdateTaskRunnable implements Runnable {

    final SdkManager manager;

    UpdateTaskRunnable(SdkManager sdkManager) {

        this.manager = sdkManager;
    }

    @Override
    public void run() {

        manager.checkUpgrade();
    }
}
