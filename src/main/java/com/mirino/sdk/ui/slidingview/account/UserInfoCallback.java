/*
 * Fills the owner fragment's user-centre panel from fetched user info. On success it stores the
 * entity, writes the name, guid and formatted voucher, balance and gift counts, sets ready, styles
 * the rows and enables switch-account. A failed response or failed request instead disables
 * switch-account and resets the SDK float window. Rows that can be tapped get the selector
 * background; the others get the plain main colour.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.bean.UserInfoEntity;
import com.mirino.sdk.callback.LoadingDialogCallback;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ToastUtils;

/**
 * 获取用户信息回调
 */
class UserInfoCallback extends LoadingDialogCallback<BaseResponse<UserInfoEntity>> {

    final UserCenterFragment owner;

    UserInfoCallback(UserCenterFragment owner,   Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseResponse<UserInfoEntity> response) {
        // Cleared first here and again in onFailure, so every outcome resets the owner's loading
        // flag.
        owner.loading = false;
        if (response.isSuccess()) {
            owner.userInfo = response.getData();
            owner.nicknameText.setText(owner.userInfo.userName);

            Drawable rightArrow = null;
            if (owner.activity != null) {
                rightArrow = owner.activity.getResources().getDrawable(ResourceUtils.getDrawableId(owner.activity, "bssdk_right_arrow"));
                rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
            }
            // rows that cannot be tapped get the plain main colour
            int mainColor = ContextCompat.getColor(owner.getAppContext(), ResourceUtils.getColorId(owner.getAppContext(), "main_color"));
            //注册类型为2且名字或密码尚未修改过时可修改，并显示右侧箭头
            owner.ready = TextUtils.equals("2", owner.userInfo.register_type)&&(!TextUtils.equals("1",owner.userInfo.rename_num) || !TextUtils.equals("1", owner.userInfo.repwd_num));
            // Example: register_type "2" with rename_num "1" and repwd_num "0" gives ready true.
            // With both counts "1", or any register_type other than "2", ready is false.
            if (owner.ready) {
                owner.nicknameLayout.setBackgroundResource(owner.getDrawableId("bssdk_item_bg_selector"));
            } else {
                owner.nicknameLayout.setBackgroundColor(mainColor);
            }
            // The hot-event row is styled as tappable only when the config carries a non-empty
            // hotActivity value; customer service follows the same rule below.
            if ((owner.userInfo != null && owner.userInfo.sdkConfig != null&&!TextUtils.isEmpty(owner.userInfo.sdkConfig.hotActivity))) {
                owner.hotEventLayout.setBackgroundResource(owner.getDrawableId("bssdk_item_bg_selector"));
            } else {
                owner.hotEventLayout.setBackgroundColor(mainColor);
            }//是否提供客服聊天功能
            if ((owner.userInfo != null && owner.userInfo.sdkConfig != null&&!TextUtils.isEmpty(owner.userInfo.sdkConfig.customerService))) {

                owner.customerServiceLayout.setBackgroundResource(owner.getDrawableId("bssdk_item_bg_selector"));
            } else {
                owner.customerServiceLayout.setBackgroundColor(mainColor);
            }
            // The arrow shows only when ready, matching the nickname row's selector background.
            owner.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, !owner.ready ? null : rightArrow, null);

            owner.userIdText.setText(owner.userInfo.guid);
            // Each count is formatted into a localized template looked up by key.
            owner.voucherNumText.setText(String.format(owner.getLocalizedString("bssdk_voucher_num_text"), owner.userInfo.tikectCount));
            owner.payText.setText(String.format(owner.getLocalizedString("bssdk_center_pay_text"), owner.userInfo.accountBalance));
            owner.giftBagText.setText(String.format(owner.getLocalizedString("bssdk_gift_bag_text"), owner.userInfo.giftCount));

            // Switch-account is enabled only after a successful fetch; both failure paths disable
            // it.
            owner.switchAccountButton.setEnabled(true);
        } else {
            ToastUtils.showCustomToast(owner.activity, response.getMessage());
            owner.switchAccountButton.setEnabled(false);
            BSSDK.getInstance().getSdkManager().getFloatWindow().reset();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // The superclass handler runs first. After it comes the same disabled state and
        // float-window reset as a failed response.
        super.onFailure(e);
        owner.loading = false;
        owner.switchAccountButton.setEnabled(false);
        BSSDK.getInstance().getSdkManager().getFloatWindow().reset();
        Log.e("TAG","bbb"+e.getMessage());

    }
}
