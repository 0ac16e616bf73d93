/*
 * Handles the registration reply. The server message is always toasted. On success the form is
 * cleared and the returned token, guid and user name are saved. If this fragment sits inside
 * LoginPagerFragment, the pager then jumps to its first page.
 */
package com.mirino.sdk.login;

import android.app.Fragment;

import com.mirino.sdk.bean.RegisterEntity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ToastUtils;

/**
 * 注册点击回调
 */
class RegisterCallback extends ResponseCallback<BaseResponse<RegisterEntity>> {
    final RegisterFragment fragment;

    RegisterCallback(final RegisterFragment registerFragment) {
        super();
        fragment = registerFragment;
    }

    public void onSuccess(final BaseResponse<RegisterEntity> baseResponse) {
        ToastUtils.showCustomToast(fragment.activity, baseResponse.getMessage());
        if (baseResponse.isSuccess()) {
            // Clearing the fields fires the text watchers, which run updateSubmitState again on
            // the emptied form.
            fragment.clearFields();
            AccountUtils.saveUserInfo(baseResponse.getData().bs_token, baseResponse.getData().bs_guid, baseResponse.getData().bs_uname);
            final Fragment parentFragment = fragment.getParentFragment();
            // Unlike the login callbacks, this one neither notifies the login listener nor
            // finishes the activity. The instanceof check leaves the page unchanged when there is
            // no parent or the parent is of another type.
            if (parentFragment instanceof LoginPagerFragment) {
                ((LoginPagerFragment) parentFragment).selectPage(0);
            }
        }
    }
}
