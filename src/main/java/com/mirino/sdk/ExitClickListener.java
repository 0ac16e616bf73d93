/*
 * Dialog button handler that logs and then ends the whole process with System.exit(0), so no app
 * code runs after it.
 */
package com.mirino.sdk;

import android.content.DialogInterface;
import android.util.Log;

class ExitClickListener implements DialogInterface.OnClickListener {


    final SdkManager manager;

    ExitClickListener(SdkManager sdkManager) {

        this.manager = sdkManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Log.i(manager.logTag, "");

        System.exit(0);
    }
}
