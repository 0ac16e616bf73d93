/*
 * startPayment keeps the listener and the paying activity in static fields, calls onStart, and
 * starts the channel activity by class name for a result with request code 3001. dispatch ignores
 * other request codes and calls with no pending listener. It clears the listener before calling
 * it, so a repeated result is not handled twice. It then reports success with the returned order
 * number, or failure with the result code and message, and always ends with onFinish.
 */
package com.mirino.sdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.payment.listener.PayResultListener;

/**
 * Hands an order to the pay channel app (Alipay, Wechat) and passes the app's answer, which comes
 * back through BSSDK.onActivityResult, to the order's listener.
 */
public class ActivityResultDispatcher {
    public static final int REQUEST_PAY = 3001;
    public static final String CHANNEL_ACTIVITY = "paychannel.PayChannelActivity";

    private static PayResultListener<String> listener;
    private static Activity payer;

    public static void startPayment(Activity activity, String channel, String payData, boolean recharge,
                                    String orderNo, PayResultListener<String> payListener) {
        listener = payListener;
        payer = activity;
        // setClassName takes the package from activity, so the channel activity must be declared
        // in this app under that class name.
        Intent intent = new Intent().setClassName(activity, CHANNEL_ACTIVITY)
                .putExtra("channel", channel)
                .putExtra("payData", payData)
                .putExtra("recharge", recharge)
                .putExtra("orderNo", orderNo);
        payListener.onStart(activity);
        // Started from the game's activity: its onActivityResult hands the answer to BSSDK.
        BSSDK.getInstance().getActivity().startActivityForResult(intent, REQUEST_PAY);
    }

    public static void dispatch(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PAY || listener == null) {
            return;
        }
        PayResultListener<String> current = listener;
        listener = null;
        // Success needs both RESULT_OK and returned data; a cancel, any other code, or OK without
        // data goes to onFailure.
        if (resultCode == Activity.RESULT_OK && data != null) {
            current.onSuccess(payer, data.getStringExtra("orderNo"));
        } else {
            // With no data the message is empty text, and with data but no message extra it is
            // null.
            current.onFailure(payer, resultCode, data == null ? "" : data.getStringExtra("message"));
        }
        // Every listener call receives payer, the activity saved in startPayment, not the activity
        // passed to dispatch.
        current.onFinish(payer);
    }
}
