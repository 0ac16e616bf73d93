/*
 * Constructing one shows a progress dialog the user cannot cancel, so it must be created on the
 * main thread with a live activity. HttpClient calls onFinish before onResponse or onError, which
 * closes the dialog before the reply is handled.
 */
package com.mirino.sdk.callback;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A {@link ResponseCallback} that shows a loading dialog on the activity from its creation until
 * the reply or the error arrives.
 */
public abstract class LoadingDialogCallback<T> extends ResponseCallback<T> {
    private final ProgressDialog dialog;

    public LoadingDialogCallback(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onFinish() {
        // A subclass that overrides onFinish must call super, or the dialog stays open.
        dialog.dismiss();
    }
}
