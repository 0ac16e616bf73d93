/*
 * One shared instance; report writes the throwable and its stack trace at error level under the
 * ExceptionReporter tag and keeps nothing, so repeated reports are just repeated log lines.
 */
package com.mirino.sdk.report;

import android.util.Log;

/**
 * Receives the exceptions that LogUtils does not print (debug off): they are written to the
 * system log under its own tag, whatever the log switch says.
 */
public class ExceptionReporter {
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        Log.e("ExceptionReporter", "reported", throwable);
    }
}
