/*
 * Builds the member center screen: a list of rows that each open a sub-page in the sliding view's
 * container, open a web page, or show a dialog. findViews locates the rows and sets the
 * channel-based visibility and the auto-login box. bindListeners wires the clicks and picks the
 * phone-row label. onShowContent requests the user's info with the stored token and guid through
 * UserInfoCallback. Several rows act only once userInfo holds a value, and the loading flag stops
 * onRefresh from starting a second request while one is marked in progress.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.activity.BSSDKWebViewActivity;
import com.mirino.sdk.bean.UserInfoEntity;
import com.mirino.sdk.SdkConstants;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.mirino.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员中心
 */

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Checked together with userInfo before the nickname row acts; it is not set anywhere in this
     * class.
     */
    boolean ready;
    /**
     * Set true when onShowContent starts a user-info request; while it is true, onRefresh starts
     * nothing. It is not cleared in this class.
     */
    boolean loading = false;
    LinearLayout nicknameLayout;
    TextView nicknameText;
    private LinearLayout userIdLayout;
    TextView userIdText;
    private LinearLayout changePasswordLayout;
    private LinearLayout voucherLayout;
    TextView voucherNumText;
    private LinearLayout giftBagLayout;
    TextView giftBagText;
    LinearLayout hotEventLayout;
    LinearLayout customerServiceLayout;
    /**
     * Null until assigned; the nickname, voucher, pay, name-auth, hot-event and customer-service
     * rows check it before acting.
     */
    UserInfoEntity userInfo;
    Button switchAccountButton;

    private TextView bindPhoneText;
    private LinearLayout bindPhoneLayout;

    private LinearLayout payLayout;
    TextView payText;
    private LinearLayout consumeRecordLayout;

    private LinearLayout nameAuthLayout;
    private CheckBox autoLoginCheckBox;

    private LinearLayout rechargeRecordLayout;

    /**
     * Needs the views from findViews. It also chooses the phone row label from the phone in the
     * SDK manager's check-token result: an empty or null phone gets the bind label, otherwise the
     * change label, matching the sub-page that onClick opens. Because onHiddenChanged calls it
     * again, setting the listeners here replaces the earlier ones rather than adding more.
     */
    private void bindListeners() {
        nicknameLayout.setOnClickListener(this);
        userIdLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        consumeRecordLayout.setOnClickListener(this);
        giftBagLayout.setOnClickListener(this);
        hotEventLayout.setOnClickListener(this);
        nameAuthLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        rechargeRecordLayout.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);

        autoLoginCheckBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));

        if(TextUtils.isEmpty(BSSDK.getInstance().getSdkManager().checkTokenResponse.result.phone)){
            bindPhoneText.setText("绑定手机号");
        }else {
            bindPhoneText.setText("修改手机号");
        }
    }

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    final void showSwitchAccountDialog() {
        // The dialog uses the "dialog" style, looked up by name, and cannot be dismissed by
        // touching outside it.
        final AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "dialog")).create();
        dialog.setCanceledOnTouchOutside(false);
        // show() comes before setContentView on the window, so the custom layout replaces the
        // content the AlertDialog installs when first shown; the buttons are then looked up in
        // that layout.
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(ResourceUtils.getLayoutId(activity, "bssdk_dialog_switch_account"));
        ImageView closeIv = window.findViewById(ResourceUtils.getIdId(activity, "iv_switch_account_close"));
        Button btnConfirm = window.findViewById(ResourceUtils.getIdId(activity, "btn_switch_account_confirm"));
        Button btnCancel = window.findViewById(ResourceUtils.getIdId(activity, "btn_switch_account_cancel"));
        // All three handlers are given this fragment and the same dialog instance.
        btnConfirm.setOnClickListener(new LogoutConfirmListener(this, dialog));
        btnCancel.setOnClickListener(new CancelDialogListener(this, dialog));
        closeIv.setOnClickListener(new DismissDialogListener(this, dialog));
    }

    /** Shown again after a sub-page: the phone row and the user info are read anew. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            bindListeners();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            onShowContent();
        }
    }


    @Override
    public void onClick(View v) {
        if (nicknameLayout != null && v.getId() == nicknameLayout.getId()) {
            if (userInfo == null || !ready) return;
            // Each flag is true unless its field is exactly "1": rename_num "1" gives false, while
            // "0" or null gives true; repwd_num follows the same rule.
            switchFragment(this, NickNameFragment.newInstance(userInfo.userName,
                    !TextUtils.equals("1", userInfo.rename_num), !TextUtils.equals("1", userInfo.repwd_num)), "fl_slidingview_parent");
        } else if (userIdLayout != null && v.getId() == userIdLayout.getId()) {
            // the user id row has no action
        } else if (bindPhoneLayout != null && v.getId() == bindPhoneLayout.getId()) {
            // Uses the same phone test as bindListeners, so the label and the sub-page opened
            // always agree: no phone opens BindPhoneFragment, and a stored phone opens
            // ChangePhoneFragment.
            if(TextUtils.isEmpty(BSSDK.getInstance().getSdkManager().checkTokenResponse.result.phone)){
                switchFragment(this, BindPhoneFragment.newInstance("", ""), "fl_slidingview_parent");
            }else {
                switchFragment(this, ChangePhoneFragment.newInstance("", ""), "fl_slidingview_parent");
            }

        } else if (changePasswordLayout != null && v.getId() == changePasswordLayout.getId()) {
            switchFragment(this, ChangePasswordFragment.newInstance("", ""), "fl_slidingview_parent");
        } else if (voucherLayout != null && v.getId() == voucherLayout.getId()) {
            // Does nothing until both userInfo and its sdkConfig exist; the voucher page receives
            // tikectRule as its rule text.
            if (userInfo != null && userInfo.sdkConfig != null) {
                switchFragment(this, VoucherFragment.newInstance(userInfo.sdkConfig.tikectRule, ""),
                        "fl_slidingview_parent");
            }
        } else if (payLayout != null && v.getId() == payLayout.getId()) {
            if (userInfo != null) {
                // Passes the user's guid and account balance from userInfo; a tap while userInfo
                // is null is ignored.
                switchFragment(this, PayCenterFragment.newInstance(userInfo.guid, userInfo.accountBalance),
                        "fl_slidingview_parent");
            }
        } else if (consumeRecordLayout != null && v.getId() == consumeRecordLayout.getId()) {
            switchFragment(this, ConsumeRecordFragment.newInstance("", ""),
                    "fl_slidingview_parent");
        } else if (rechargeRecordLayout != null && v.getId() == rechargeRecordLayout.getId()) {
            switchFragment(this, PayRecordFragment.newInstance("", ""),
                    "fl_slidingview_parent");
        } else if (giftBagLayout != null && v.getId() == giftBagLayout.getId()) {
            switchFragment(this, GiftListFragment.newInstance("", ""),
                    "fl_slidingview_parent");
        } else if (hotEventLayout != null && v.getId() == hotEventLayout.getId()) {
            // An empty or missing hotActivity address shows a toast instead of opening the web
            // page; the customer-service row below uses the same rule.
            if (userInfo != null && userInfo.sdkConfig != null && !TextUtils.isEmpty(userInfo.sdkConfig.hotActivity)) {
                BSSDKWebViewActivity.start(activity, userInfo.sdkConfig.hotActivity, "");
            } else {
                ToastUtils.showCustomToast(activity, "此功能暂未开放");
            }

        } else if (nameAuthLayout != null && v.getId() == nameAuthLayout.getId()) {
            if(userInfo!=null){
                // The second argument is true only when is_check_idcard is "1"; any other value,
                // null included, gives false, and real_name and id_number are passed along as they
                // are.
                switchFragment(this, NameAuthFragment.newInstance(userInfo.userName,
                        TextUtils.equals("1", userInfo.is_check_idcard),userInfo.real_name,userInfo.id_number), "fl_slidingview_parent");
            }
        } else if (customerServiceLayout != null && v.getId() == customerServiceLayout.getId()) {
            if (userInfo != null && userInfo.sdkConfig != null && !TextUtils.isEmpty(userInfo.sdkConfig.customerService)) {
                BSSDKWebViewActivity.start(activity, userInfo.sdkConfig.customerService, "");
            } else {
                ToastUtils.showCustomToast(activity, "此功能暂未开放");
            }

        } else if (switchAccountButton != null && v.getId() == switchAccountButton.getId()) {
            // The dialog is not shown at once: a ShowSwitchAccountDialogRunnable is posted on a
            // new Handler for the current thread's looper and runs 350 ms later.
            new Handler().postDelayed(new ShowSwitchAccountDialogRunnable(this), 350L);
        }

    }

    /**
     * Blanks the name and id and resets the counters. The voucher and pay formats get a string
     * argument but the gift format gets the int 0, so the first two resources need a %s-style
     * placeholder; a %d there would throw.
     */
    public void resetStats() {
        nicknameText.setText("");
        userIdText.setText("");
        voucherNumText.setText(String.format(getLocalizedString("bssdk_voucher_num_text"), "0"));
        payText.setText(String.format(getLocalizedString("bssdk_center_pay_text"), "0.00"));
        giftBagText.setText(String.format(getLocalizedString("bssdk_gift_bag_text"), 0));
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_user_center");
    }

    @Override
    protected void findViews() {
        nicknameLayout = findViewByName("ll_user_center_nickname");
        nicknameText = findViewByName("tv_user_center_nickname");
        userIdLayout = findViewByName("ll_user_center_userid");
        userIdText = findViewByName("tv_user_center_userid");

        bindPhoneLayout = findViewByName("ll_user_center_bind_or_change_phone");
        bindPhoneText = findViewByName("tv_user_center_bind_or_change_phone");

        changePasswordLayout = findViewByName("ll_user_center_change_password");

        // The separator lines above the voucher and pay rows are toggled together with those rows,
        // so no stray divider remains.
        View upVoucherLine = findViewByName("line_above_ll_user_center_voucher");
        View upPayLine = findViewByName("line_above_ll_user_center_pay");
        voucherLayout = findViewByName("ll_user_center_voucher");
        payLayout = findViewByName("ll_user_center_pay");
        // voucher and pay rows are hidden for "cpsL" channels
        if (SdkConstants.REGION.startsWith("cpsL") || SdkConstants.REGION.startsWith("cpsl")) {
            upVoucherLine.setVisibility(View.GONE);
            upPayLine.setVisibility(View.GONE);
            voucherLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
        } else {
            upVoucherLine.setVisibility(View.VISIBLE);
            upPayLine.setVisibility(View.VISIBLE);
            voucherLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
        }
        voucherNumText = findViewByName("tv_user_center_voucher_num");
        payText = findViewByName("tv_user_center_pay");

        consumeRecordLayout = findViewByName("ll_user_center_pay_record");
        giftBagLayout = findViewByName("ll_user_center_gift_bag");
        giftBagText = findViewByName("tv_user_center_gift_bag");
        hotEventLayout = findViewByName("ll_user_center_hot_event");

        nameAuthLayout = findViewByName("ll_user_center_name_authentication");

        customerServiceLayout = findViewByName("ll_user_center_customer_service");
        rechargeRecordLayout = findViewByName("ll_user_center_pay_record2");
        switchAccountButton = findViewByName("btn_user_center_switch_account");
        autoLoginCheckBox = findViewByName("cb_user_center_auto_login");
        // The checked state comes from the bs_auto_login preference and defaults to true when
        // unset. It is set here, before bindListeners attaches AutoLoginCheckListener, so this
        // initial set does not trigger it.
        autoLoginCheckBox.setChecked(SharedPrefUtils.getBooleanWithDefault("bs_auto_login", true));
    }

    @Override
    protected void onShowContent() {
        if (activity == null) return;
        // Hides the keyboard for whichever view currently has focus before loading.
        toggleSoftInput(activity.getCurrentFocus(), false);
        // Without a token or guid, no request is sent and loading is left unchanged, so a later
        // onRefresh can try again.
        if (TextUtils.isEmpty(AccountUtils.getToken()) || TextUtils.isEmpty(AccountUtils.getGuid())) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        // The reply is handled by a UserInfoCallback bound to this fragment and its activity.
        HttpClient.getInstance().url("https://api.gamesdk.example/ucentersdk/userInfo.html").params(params).execute(new UserInfoCallback(this, activity));
    }

    @Override
    public void initViews(View baseView, Bundle savedInstanceState) {
        findViews();
        bindListeners();
        // The first load is not run inline: DelayedRefreshRunnable is posted to run 100 ms after
        // the views are set up.
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 100L);
    }

}
