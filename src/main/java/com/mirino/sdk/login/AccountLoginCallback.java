/*
 * Handles the reply to the account-password login request sent by AccountLoginFragment, and puts
 * that fragment's login button back to normal on every outcome. A successful response is stored on
 * the SDK manager, posted to the tracker as event 4, and has its token, guid and user name saved.
 * The login listener is then told and the host activity is finished. A rejected response is
 * toasted and posted as event 5, and an exception is posted as event 5 only; both leave the screen
 * open.
 */
package com.mirino.sdk.login;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.openbean.CheckTokenEntity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ToastUtils;

/**
 * 请求回调
 */
class AccountLoginCallback extends ResponseCallback<BaseResponse<CheckTokenEntity>> {
    /**
     * The fragment's loginButton, loginButtonText and activity are read on every callback, so its
     * views must already have been found.
     */
    final AccountLoginFragment fragment;

    AccountLoginCallback(final AccountLoginFragment accountLoginFragment) {
        super();
        fragment = accountLoginFragment;
    }

    public void onSuccess(final BaseResponse<CheckTokenEntity> baseResponse) {
        // The label restored here was saved by the fragment just before the request, so the button
        // recovers whether the server accepts or rejects the login.
        fragment.loginButton.setText(fragment.loginButtonText);
        fragment.loginButton.setEnabled(true);
        if (baseResponse.isSuccess()) {
            // The response is stored and tracked before the listener is told, so it is already on
            // the SDK manager when onLoginSuccess runs.
            BSSDK.getInstance().getSdkManager().checkTokenResponse = baseResponse;
            EventTracker.getInstance().post(4, baseResponse);
            AccountUtils.saveUserInfo(baseResponse.getData().bs_token, baseResponse.getData().bs_guid, baseResponse.getData().bs_uname);
            BSSDK.getInstance().getSdkManager().getLoginListener().onLoginSuccess();
            fragment.activity.finish();
        } else {
            ToastUtils.showCustomToast(fragment.activity, baseResponse.getMessage());
            EventTracker.getInstance().post(5, baseResponse.getMessage());
        }
    }

    @Override
    public void onFailure(Exception e) {
        // An exception is only tracked, with no toast, before the button is restored.
        EventTracker.getInstance().post(5, e.getMessage());
        fragment.loginButton.setText(fragment.loginButtonText);
        fragment.loginButton.setEnabled(true);
    }
}
