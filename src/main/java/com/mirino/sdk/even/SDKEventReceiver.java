/*
 * Subclasses implement onEvent, where the type of data depends on the code; GuestLoginCallback,
 * for example, posts code 4 with its whole login reply.
 */
package com.mirino.sdk.even;

/**
 * A game's receiver of the SDK's numbered events, registered with BSSDK.registerSDKEventReceiver.
 */
public abstract class SDKEventReceiver {

    public abstract void onEvent(int code, Object data);

    /** Called when the receiver is unregistered: it gets no more events until registered again. */
    public void detach() {
    }
}
