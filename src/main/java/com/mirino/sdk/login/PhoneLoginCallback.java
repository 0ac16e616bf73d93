/*
 * Handles the phone-login reply and extends LoadingDialogCallback, which is given the host
 * activity. A rejected response is toasted, posted as event 5 and returns early. A successful one
 * is stored on the SDK manager and posted as event 4, and its token, guid and user name are saved.
 * The login listener is then told and the activity is finished.
 */
package com.mirino.sdk.login;

import android.app.Activity;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.openbean.CheckTokenEntity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ToastUtils;

class PhoneLoginCallback extends LoadingDialogCallback<BaseResponse<CheckTokenEntity>> {
    final PhoneLoginFragment fragment;

    PhoneLoginCallback(PhoneLoginFragment phoneloginfragment, Activity activity) {
        super(activity);
        fragment = phoneloginfragment;
    }

    public void onSuccess(BaseResponse<CheckTokenEntity> baseresponse) {
        if (!baseresponse.isSuccess()) {
            ToastUtils.showCustomToast(fragment.activity, baseresponse.getMessage());
            EventTracker.getInstance().post(5, baseresponse.getMessage());
            return;
        }
        // The steps run in the same order as in AccountLoginCallback: store and track the
        // response, save the user, notify the listener, and finish the activity last.
        BSSDK.getInstance().getSdkManager().checkTokenResponse = baseresponse;
        EventTracker.getInstance().post(4, baseresponse);
        AccountUtils.saveUserInfo(baseresponse.getData().bs_token, baseresponse.getData().bs_guid, baseresponse.getData().bs_uname);
        BSSDK.getInstance().getSdkManager().getLoginListener().onLoginSuccess();
        fragment.activity.finish();
    }

    public void onFailure(Exception exception) {
        // An exception is only tracked; this screen never disables its login button during the
        // request, so nothing needs restoring.
        EventTracker.getInstance().post(5, exception.getMessage());
    }
}
