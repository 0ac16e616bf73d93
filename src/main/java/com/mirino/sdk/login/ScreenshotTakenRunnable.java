package com.mirino.sdk.login;

class EnableScreenshotRunnable implements Runnable {

    final CheckTokenCallback fragment;

    EnableScreenshotRunnable(CheckTokenCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fragment.screenshotTaken = true;
    }
}
