/*
 * onLoginSuccess only calls refresh on the float window of the SdkManager given at construction,
 * so that window must already exist.
 */
package com.mirino.sdk;

/**
 * Runs after a login on the SDK's screens: the float window is refreshed and the ball shown.
 */
public class LoginListener {
    final SdkManager manager;

    LoginListener(SdkManager manager) {
        this.manager = manager;
    }

    public void onLoginSuccess() {
        manager.floatWindow.refresh();
    }
}
