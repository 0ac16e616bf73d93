/*
 * Reply handler for NameAuthFragment's ID card check; the activity goes to LoadingDialogCallback
 * and the fragment is kept for the result.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class CheckIdCardCallback extends LoadingDialogCallback<BaseResponse<Object>> {
    final NameAuthFragment fragment;

    CheckIdCardCallback(NameAuthFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final BaseResponse<Object> response) {
        ToastUtils.showCustomToast(this.fragment.activity, response.getMessage());
        if (response.isSuccess()) {
            // Only a successful check calls popBackStackTo with the fragment's own tag; a failed
            // one leaves the screen open with the toast shown.
            this.fragment.popBackStackTo(this.fragment.tag);
        }
    }
}
