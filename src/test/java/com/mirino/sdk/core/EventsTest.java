/*
 * Checks that SDK events fan out to every registered SDKEventReceiver, and that activity results
 * reach the listener given to ActivityResultDispatcher.startPayment. The game activity registers
 * its own receiver when it is created, so its events list records everything. The extra receiver
 * here records only events posted while it is registered.
 */
package com.mirino.sdk.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.even.SDKEventReceiver;
import com.mirino.sdk.payment.ActivityResultDispatcher;
import com.mirino.sdk.payment.listener.PayResultListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Event receivers and activity results. */
public class EventsTest extends SdkTestBase {

    @Test
    public void everyReceiverGetsEventsUntilUnregistered() throws Exception {
        final List<Object> heard = new ArrayList<>();
        // The receiver records each event as "code:data". The expected "15:" shows that the exit
        // events carry data that prints as empty.
        SDKEventReceiver other = new SDKEventReceiver() {
            @Override
            public void onEvent(int code, Object data) {
                heard.add(code + ":" + data);
            }
        };
        BSSDK.getInstance().registerSDKEventReceiver(other);
        game.exit();
        // Confirming the exit dialog posts 15, and idle lets the main looper deliver it before the
        // receiver is removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        BSSDK.getInstance().unregisterSDKEventReceiver(other);
        // The logout after unregistering posts 13 to the game only, so heard still holds just the
        // exit event.
        game.logout();
        assertEquals(Arrays.asList("15:"), heard);
        BSSDK.getInstance().registerSDKEventReceiver(other);
        game.exit();
        // Cancelling the second exit dialog posts 16, which the re-registered receiver hears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("15:", "16:"), heard);
        // The game's receiver heard everything in order: 1 from init, 15 from the confirmed exit,
        // 13 from logout and 16 from the cancelled exit.
        assertEquals(Arrays.asList(1, 15, 13, 16), game.events);
    }

    @Test
    public void activityResultReachesThePayChannelListener() {
        final List<String> heard = new ArrayList<>();
        // startPayment launches an activity for a result. The listener must later be called for
        // the order "o-1" once that result comes back.
        ActivityResultDispatcher.startPayment(game, "alipay", "data", false, "o-1", new PayResultListener<String>() {
            public void onStart(Activity activity) {
                heard.add("start");
            }

            public void onSuccess(Activity activity, String result) {
                heard.add("success " + result);
            }

            public void onFailure(Activity activity, int errCode, String msg) {
                heard.add("failure");
            }

            public void onFinish(Activity activity) {
                heard.add("finish");
            }
        });
        // The launched request is answered with RESULT_OK and an orderNo extra. The listener then
        // gets start, success carrying that order number, and finish, with no failure.
        Intent request = shadowOf(game).getNextStartedActivity();
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("orderNo", "o-1"));
        assertEquals(Arrays.asList("start", "success o-1", "finish"), heard);
    }
}
