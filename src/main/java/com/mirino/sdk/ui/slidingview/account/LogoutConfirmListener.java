/*
 * Confirms logout. The dialog is cancelled first. The SDK then logs out using its stored activity
 * with a null callback, and the sliding-view activity's back handling runs. If logout throws
 * either SDK exception, the stack trace is printed and the back press is skipped.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.AlertDialog;
import android.view.View;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.exception.BSLackActivityException;
import com.mirino.sdk.exception.BSNotInitException;
import com.mirino.sdk.ui.slidingview.SlideViewActivity;

/**
 * 退出确认回调
 */
class LogoutConfirmListener implements View.OnClickListener {

    final UserCenterFragment owner;
    final AlertDialog dialog;

    LogoutConfirmListener(UserCenterFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();

        try {
            BSSDK.getInstance().logout(BSSDK.getInstance().activity, null);
            SlideViewActivity.instance.onBackPressed();
        } catch (BSLackActivityException e) {
            e.printStackTrace();
        } catch (BSNotInitException e) {
            e.printStackTrace();
        }
    }
}
