/*
 * Handles the reply to NickNameFragment's user-info change. It shows a loading dialog, toasts the
 * server's message, and on success pops the back stack to the fragment's tag.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;

import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ToastUtils;

class ModifyUserCallback extends LoadingDialogCallback<BaseResponse<Object>> {
    final NickNameFragment fragment;

    ModifyUserCallback(NickNameFragment nickNameFragment, Activity activity) {
        super(activity);
        this.fragment = nickNameFragment;
    }

    @Override
    public void onSuccess(BaseResponse<Object> result) {
        ToastUtils.showCustomToast(this.fragment.activity, result.getMessage());
        // A failed reply only shows the message and leaves the form open.
        if (result.isSuccess()) {
            this.fragment.popBackStackTo(this.fragment.tag);
        }
    }
}
