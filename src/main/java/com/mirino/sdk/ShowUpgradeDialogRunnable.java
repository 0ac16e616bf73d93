/*
 * Runnable that defers SdkManager.showUpgradeDialog to whichever thread or handler runs it.
 */
package com.mirino.sdk;

class ShowUpgradeDialogRunnable implements Runnable {

    final SdkManager manager;

    ShowUpgradeDialogRunnable(SdkManager sdkManager) {

        this.manager = sdkManager;
    }

    @Override
    public void run() {

        manager.showUpgradeDialog();
    }
}
