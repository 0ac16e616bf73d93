/*
 * Handles the reply to a token check for SdkManager. A successful reply is stored on the manager,
 * posted as event 4, saved through AccountUtils, refreshes the float window, and shows the float
 * ball two seconds later. An unsuccessful reply or a request error posts event 5 and opens the
 * login screen; saved user info is cleared only for the unsuccessful reply.
 */
package com.mirino.sdk;

import android.app.Activity;
import android.os.Handler;

import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.openbean.CheckTokenEntity;
import com.mirino.sdk.utils.AccountUtils;

class CheckTokenCallback extends ResponseCallback<BaseResponse<CheckTokenEntity>> {


    final SdkManager manager;
    final Activity activity;

    CheckTokenCallback(SdkManager sdkManager, Activity activity) {

        this.manager = sdkManager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse<CheckTokenEntity> data) {


        if (data.isSuccess()) {

            manager.checkTokenResponse = data;

            EventTracker.getInstance().post(4, data);

            // data.getData() is read three times, so a successful reply must carry non-null data.
            AccountUtils.saveUserInfo(data.getData().bs_token, data.getData().bs_guid, data.getData().bs_uname);
            manager.floatWindow.refresh();

            // new Handler() binds to the calling thread's looper, so this callback must run on a
            // thread that has one.
            new Handler().postDelayed(new ShowFloatBallRunnable(this), 2000);
        } else {

            EventTracker.getInstance().post(5, data.getMessage());

            AccountUtils.clearUserInfo();

            BSSDKShowActivity.start(activity, BSSDKShowActivity.LOGIN, "");
        }
    }

    @Override
    public void onError(Exception e) {

        EventTracker.getInstance().post(5, e.toString());

        BSSDKShowActivity.start(activity, BSSDKShowActivity.LOGIN, "");
    }

}
