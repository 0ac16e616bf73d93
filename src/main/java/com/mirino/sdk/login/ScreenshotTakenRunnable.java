/*
 * A runnable that, when run, sets screenshotTaken on the fragment held by its GuestLoginCallback
 * and does nothing else.
 */
package com.mirino.sdk.login;

class ScreenshotTakenRunnable implements Runnable {

    final GuestLoginCallback callback;

    ScreenshotTakenRunnable(GuestLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.screenshotTaken = true;
    }
}
