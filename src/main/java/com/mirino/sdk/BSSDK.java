/*
 * The host app's single entry point: a lazily created singleton that forwards init, login, logout,
 * exit, pay and activity results to its one SdkManager. init has to run first, because it stores
 * the activity that onActivityResult later uses and sets up SdkEnvironment before starting the
 * manager. The singleton also keeps the SDKEventReceiver list and hands it out through
 * getSDKEventReceivers.
 */
package com.mirino.sdk;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.mirino.sdk.env.SdkEnvironment;
import com.mirino.sdk.even.SDKEventReceiver;
import com.mirino.sdk.exception.BSLackActivityException;
import com.mirino.sdk.exception.BSNotInitException;
import com.mirino.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BSSDK {

    public static int REQUESTCODE = 20;


    private final SdkManager sdkManager = new SdkManager();
    public Activity activity;
    public static final String VERSION = "VERSION 2019/6/13 16:01";
    private List<SDKEventReceiver> mSDKEventReceiverList = new ArrayList<>();

    /**
     * It is volatile so that the double-checked creation in getInstance shows other threads a
     * fully built instance.
     */
    private static volatile BSSDK bssdkManager;

    public static BSSDK getInstance() {
        if (bssdkManager == null) {
            synchronized (BSSDK.class) {
                if (bssdkManager == null) {
                    bssdkManager = new BSSDK();
                }
            }
        }
        return bssdkManager;
    }

    public void debug(boolean isLogDebug) {
        LogUtils.setEnabled(isLogDebug);
    }

    /**
     * The environment is set up before the manager starts, and the manager gets null as its second
     * argument.
     */
    public void init(@NonNull Activity activity) {

        Log.i("", VERSION);
        this.activity = activity;
        SdkEnvironment.setup();
        sdkManager.init(activity, null);
    }

    public void exit(Activity activity, Map<String, String> param) throws BSLackActivityException, BSNotInitException {
        if (isInit()) {
            sdkManager.exit(activity, param);
        }
    }

    public void login(Activity activity, Map<String, String> param) {
        sdkManager.autoLogin(activity, param);
    }


    public boolean isLogin() {
        return sdkManager.isLoggedIn();
    }


    public void logout(Activity activity, Map<String, String> param) throws BSLackActivityException, BSNotInitException {
        if (isInit()) {
            sdkManager.logout(activity, param);
        }
    }


    /**
     * A null or empty map throws IllegalArgumentException before anything reaches the manager.
     */
    public void pay(Activity activity, HashMap<String, String> param) throws BSLackActivityException, BSNotInitException {

        if (isInit()) {

            if (param != null && !param.isEmpty()) {

                sdkManager.pay(activity, param);
            } else {

                throw new IllegalArgumentException("paramMap is null or empty");
            }
        }
    }


    public void registerSDKEventReceiver(SDKEventReceiver receiver) {

        if (receiver != null) {

            // Duplicates are not checked, so a receiver added twice is listed twice.
            mSDKEventReceiverList.add(receiver);
        }
    }


    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {

            // remove drops only the first matching entry, and detach is called even for a receiver
            // that was never registered.
            mSDKEventReceiverList.remove(receiver);

            receiver.detach();
        }
    }


    private boolean isActivity(Activity activity) throws BSLackActivityException {

        if (null == activity) {

            throw new BSLackActivityException("activity为空");
        }

        return true;
    }

    /**
     * This uses the activity saved by init, so it passes null if init has not run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        sdkManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    private boolean isInit() throws BSNotInitException {


        return true;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the live list itself, so changes made through it are seen by later registrations and
     * removals.
     */
    public List<SDKEventReceiver> getSDKEventReceivers() {
        return mSDKEventReceiverList;
    }

    public SdkManager getSdkManager() {
        return sdkManager;
    }
}
