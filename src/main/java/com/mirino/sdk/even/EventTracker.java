/*
 * One shared instance hands each event out synchronously on the calling thread, in the order the
 * receiver collection iterates. Receivers run one after another, so a slow onEvent delays the rest
 * and the caller.
 */
package com.mirino.sdk.even;

import com.mirino.sdk.BSSDK;

import java.util.ArrayList;

/**
 * Hands each event code and its data to every receiver registered with BSSDK.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void post(int code) {
        post(code, null);
    }

    public void post(int code, Object data) {
        // Iterating over a copy lets a receiver register or unregister others inside onEvent
        // without disturbing this loop; receivers added during an event are reached only from the
        // next post.
        for (SDKEventReceiver receiver : new ArrayList<>(BSSDK.getInstance().getSDKEventReceivers())) {
            // one unregistered by an earlier receiver of this event hears no more
            if (BSSDK.getInstance().getSDKEventReceivers().contains(receiver)) {
                receiver.onEvent(code, data);
            }
        }
    }
}
