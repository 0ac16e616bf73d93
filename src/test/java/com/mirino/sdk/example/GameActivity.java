/*
 * Acts as the game's side of the SDK in tests. It registers a receiver that records every event
 * code and payload, calls init in onCreate, forwards activity results to the SDK and unregisters
 * in onDestroy. login, pay, logout and exit are thin calls that the tests invoke directly.
 */
package com.mirino.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.even.SDKEventReceiver;
import com.mirino.sdk.param.SDKParamKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A game's part: it inits the SDK, hears its events and offers login, pay, logout and exit.
 */
public class GameActivity extends Activity {
    /**
     * Holds event codes in the order received. eventData holds the matching payload at the same
     * index, because both lists are appended together.
     */
    public final List<Integer> events = new ArrayList<>();
    public final List<Object> eventData = new ArrayList<>();

    public final SDKEventReceiver receiver = new SDKEventReceiver() {
        @Override
        public void onEvent(int code, Object data) {
            System.out.println("game: event " + code + " " + data);
            events.add(code);
            eventData.add(data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before init matters because init itself posts event 1, which would otherwise
        // be missed.
        BSSDK.getInstance().registerSDKEventReceiver(receiver);
        BSSDK.getInstance().init(this);
    }

    public void login() {
        BSSDK.getInstance().login(this, null);
    }

    public void pay() throws Exception {
        // Two items at 6.00. CPORDERNO includes the current time, so each pay call sends a
        // different order number.
        HashMap<String, String> goods = new HashMap<>();
        goods.put(SDKParamKey.GOODSNAME, "60 gems");
        goods.put(SDKParamKey.GOODSPRICE, "6.00");
        goods.put(SDKParamKey.GOODSNUMS, "2");
        goods.put(SDKParamKey.CPORDERNO, "cp-" + System.currentTimeMillis());
        BSSDK.getInstance().pay(this, goods);
    }

    public void logout() throws Exception {
        BSSDK.getInstance().logout(this, null);
    }

    public void exit() throws Exception {
        BSSDK.getInstance().exit(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results lets the SDK deliver payment outcomes to the listener given when the
        // payment activity was started.
        BSSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the shared BSSDK instance from holding this activity's receiver
        // after it is destroyed.
        BSSDK.getInstance().unregisterSDKEventReceiver(receiver);
        super.onDestroy();
    }
}
