/*
 * Shows the real-name verification screen for one user. newInstance packs the user name, verified
 * flag, real name and ID number into arguments, onCreate reads them back, and initViews looks up
 * and fills the views. A verified user sees the stored name and number in locked fields with no
 * confirm button. Otherwise the fields are editable, and a watcher enables confirm only once the
 * name is non-empty and the number passes the ID-card check. Confirm then posts both values, and
 * CheckIdCardCallback handles the reply.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证
 */

public class NameAuthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * newInstance and onCreate both use these bundle keys, so changing one side alone would make
     * onCreate read defaults.
     */
    private static final String userNameKey = "userName";
    private static final String checkIdcardKey = "isCheckIdcard";
    private static final String realNameKey = "real_name";
    private static final String idNumberKey = "id_number";

    // 返回
    private TextView backView;
    // 用户名
    private TextView userIdView;
    // 实名认证
    private TextView checkStatusView;
    // 身份证真实姓名
    private LinearLayout nameLayout;
    private EditText nameEdit;
    private View nameDivider;
    // 身份证号码
    private View cardNumDivider;
    private LinearLayout cardNumLayout;
    private EditText cardNumEdit;
    // 确认按钮
    private Button confirmButton;

    /**
     * Copied from the arguments in onCreate. They stay null or false when no arguments were set,
     * so findViews would then show an empty user name and the unverified state.
     */
    private String userName;
    private boolean checkedIdcard;
    private String realName;
    private String idNumber;

    /**
     * realName and idNumber are only put on screen when checkIdcard is true; otherwise they are
     * stored but not shown.
     */
    public static NameAuthFragment newInstance(String userName, boolean checkIdcard, String realName, String idNumber) {
        NameAuthFragment fragment = new NameAuthFragment();

        Bundle bundle = new Bundle();
        bundle.putString(userNameKey, userName);
        bundle.putBoolean(checkIdcardKey, checkIdcard);
        bundle.putString(realNameKey, realName);
        bundle.putString(idNumberKey, idNumber);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_name_authentication");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userName = getArguments().getString(userNameKey);
            // Defaults to false, so a missing flag shows the editable, unverified form.
            checkedIdcard = getArguments().getBoolean(checkIdcardKey, false);
            realName = getArguments().getString(realNameKey);
            idNumber = getArguments().getString(idNumberKey);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // findViews looks up every view, so it must run before bindListeners, which uses them.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(new NameTextWatcher());
        cardNumEdit.addTextChangedListener(new NameTextWatcher());
    }

    @Override
    protected void findViews() {
        backView = findViewByName("tv_name_authentication_back");
        userIdView = findViewByName("tv_name_authentication_userid");
        checkStatusView = findViewByName("tv_name_authentication_ischeck");
        nameEdit = findViewByName("et_name_authentication_name");
        cardNumEdit = findViewByName("et_name_authentication_cardnum");
        confirmButton = findViewByName("btn_name_authentication_confirm");
        nameDivider = findViewByName("view_name_authentication_name");
        nameLayout = findViewByName("ll_name_authentication_name");
        cardNumDivider = findViewByName("view_name_authentication_cardnum");
        cardNumLayout = findViewByName("ll_name_authentication_cardnum");

        // findViews also fills the views from the argument fields, so it relies on onCreate having
        // run first.
        userIdView.setText(userName);
        // The status text and its colour are both picked by the same flag: true gives the checked
        // string in text_color_2eed2d, false gives the uncheck string in alpha_50_white.
        checkStatusView.setText(getString(checkedIdcard ? ResourceUtils.getStringId(activity, "bssdk_name_authentication_checked_text") : ResourceUtils.getStringId(activity, "bssdk_name_authentication_uncheck_text")));
        checkStatusView.setTextColor(ContextCompat.getColor(activity, checkedIdcard ? ResourceUtils.getColorId(activity, "text_color_2eed2d") : ResourceUtils.getColorId(activity, "alpha_50_white")));
        // For a verified user the fields are filled before bindListeners attaches the watchers, so
        // these setText calls do not change the confirm button, which is hidden anyway.
        if (checkedIdcard) {
            nameEdit.setEnabled(false);
            cardNumEdit.setEnabled(false);
            nameEdit.setText(realName);
            cardNumEdit.setText(idNumber);
            confirmButton.setVisibility(View.GONE);
        } else {
            nameEdit.setEnabled(true);
            cardNumEdit.setEnabled(true);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are matched by view id, and each view is null-checked, so a click before
        // findViews has run does nothing.
        if (backView != null && v.getId() == backView.getId()) {
            // Back only pops the current fragment and sends nothing.
            fragmentManagerOf(activity).popBackStack();
        } else if (confirmButton != null && v.getId() == confirmButton.getId()) {
            // 校验真实姓名和身份证号码
            checkIdCard(nameEdit.getText().toString().trim(), cardNumEdit.getText().toString().trim());
        }
    }

    /**
     * Sends the trimmed name and ID number together with the session token and guid.
     * CheckIdCardCallback, bound to this fragment, handles the reply.
     */
    private void checkIdCard(String name, String idNumber) {

        // These keys are the server's parameter names. The token and guid come from the current
        // session through AccountUtils.
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        params.put("real_name", name);
        params.put("id_number", idNumber);
        HttpClient.getInstance().url("https://api.sdk.example/ucentersdk/checkIdCard.html").params(params).execute(new CheckIdCardCallback(this, activity));
    }

    /**
     * One watcher class serves both fields. It ignores which field changed and re-reads both on
     * every edit.
     */
    private class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = nameEdit.getText().toString().trim();
            String cardNum = cardNumEdit.getText().toString().trim();
            // Both checks use trimmed text. For example, a name of only spaces with a valid number
            // leaves confirm disabled, and an invalid ID number disables it again even after a
            // valid one was typed.
            boolean isAllInputComplete = !TextUtils.isEmpty(name) && InputValidator.isValidIdCard(cardNum);

            confirmButton.setEnabled(isAllInputComplete);
        }
    }

}
