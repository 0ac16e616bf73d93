package com.mirino.sdk;

class StartDownloadRunnable implements Runnable {

    final SdkManager manager;

    StartDownloadRunnable(SdkManager sdkManager) {

        this.manager = sdkManager;
    }

    @Override
    public void run() {

        manager.showUpgradeDialog();
    }
}
