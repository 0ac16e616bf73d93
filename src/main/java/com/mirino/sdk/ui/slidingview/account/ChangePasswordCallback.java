/*
 * Handles the server reply to a password change: the reply's message is always shown as a toast,
 * and only a successful reply calls popBackStackTo with the owning fragment's tag.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class ChangePasswordCallback extends LoadingDialogCallback<BaseResponse<Object>> {
    final ChangePasswordFragment owner;
    ChangePasswordCallback(ChangePasswordFragment fragment, Activity activity) {
        super(activity);
        owner = fragment;
    }
    @Override
    public void onSuccess(BaseResponse<Object> response) {
        ToastUtils.showCustomToast(owner.activity,response.getMessage());

        if(response.isSuccess()){
            owner.popBackStackTo(owner.tag);
        }
    }
}
