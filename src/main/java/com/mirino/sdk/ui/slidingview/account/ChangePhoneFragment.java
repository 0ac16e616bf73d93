/*
 * Changes the phone number on the account: the user enters the new number, requests an SMS code,
 * then enters that code and the account password and confirms. Text watchers on all three fields
 * call updateButtonState. It enables the code button only for a valid phone while the timer is
 * idle, and the confirm button only when all three inputs pass. Both buttons post through
 * HttpClient with the guid from AccountUtils. ModifyMobileCallback closes the screen when the
 * change succeeds.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.CountDownButtonTimer;
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.Md5Utils;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Button authCodeButton;
    private TextView backButton;
    private Button confirmButton;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText phoneEdit;
    /**
     * findViews creates this timer around authCodeButton, and updateButtonState reads isTicking to
     * keep that button disabled while it is true.
     */
    CountDownButtonTimer timer;

    /**
     * One instance is attached to each input field, and only afterTextChanged does any work: it
     * rechecks both buttons after every edit.
     */
    private class InputTextWatcher implements TextWatcher {
        private InputTextWatcher() {
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(final Editable s) {
            ChangePhoneFragment.this.updateButtonState();
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }
    }

    /**
     * Recomputes both buttons from the trimmed text of each field. Example: a phone that passes
     * isValidPhone, code "1234" and password "abc" enable confirm. A password of only spaces trims
     * to empty and keeps confirm disabled.
     */
    private void updateButtonState() {
        boolean contentResult;
        String phone = this.phoneEdit.getText().toString().trim();
        String code = this.codeEdit.getText().toString().trim();
        String pwd = this.passwordEdit.getText().toString().trim();
        this.authCodeButton.setEnabled(InputValidator.isValidPhone(phone) && !this.timer.isTicking());
        // The code is checked by isLengthBetween with 4 as both bounds, and the password only has
        // to be non-empty.
        if (InputValidator.isValidPhone(phone) && InputValidator.isLengthBetween(code, 4, 4) && !TextUtils.isEmpty(pwd)) {
            contentResult = true;
        } else {
            contentResult = false;
        }
        this.confirmButton.setEnabled(contentResult);
    }

    private void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.authCodeButton.setOnClickListener(this);
        this.phoneEdit.addTextChangedListener(new InputTextWatcher());
        this.codeEdit.addTextChangedListener(new InputTextWatcher());
        this.passwordEdit.addTextChangedListener(new InputTextWatcher());
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this.activity, "bssdk_fragment_change_phone_center");
    }

    @Override
    protected void findViews() {
        this.backButton = findViewByName("tv_change_phone_back");
        this.phoneEdit = findViewByName("et_change_phone_phone");
        this.codeEdit = findViewByName("et_change_phone_code");
        this.passwordEdit = findViewByName("et_change_phone_password");
        this.authCodeButton = findViewByName("btn_change_phone_auth_code");
        this.confirmButton = findViewByName("btn_change_phone_confirm");
        // Chains downward focus from phone to code to password to confirm, so the form is walked
        // in order.
        this.phoneEdit.setNextFocusDownId(this.codeEdit.getId());
        this.codeEdit.setNextFocusDownId(this.passwordEdit.getId());
        this.passwordEdit.setNextFocusDownId(this.confirmButton.getId());
        this.confirmButton.setNextFocusDownId(0);
        // Created before bindListeners runs, so no text watcher can reach updateButtonState while
        // the timer is still null.
        this.timer = new CountDownButtonTimer(this.authCodeButton, 60000L, 1000L);
    }

    @Override
    public void onClick(final View view) {
        // The null checks cover clicks that arrive before findViews has run, and the buttons are
        // told apart by view id.
        if (this.backButton != null && view.getId() == this.backButton.getId()) {
            fragmentManagerOf(this.activity).popBackStack();
        } else if (this.authCodeButton != null && view.getId() == this.authCodeButton.getId()) {
            // Asks for an SMS code for the trimmed phone with sms_type modify_mobile. The reply
            // goes to ChangePhoneSmsCallback, which is also given the activity.
            Map<String, String> map = new HashMap<>(16);
            map.put("mobile", this.phoneEdit.getText().toString().trim());
            map.put("sms_type", "modify_mobile");
            map.put("guid", AccountUtils.getGuid());
            HttpClient.getInstance().url("https://api.example/sms/sendSms.html").params(map).execute(new ChangePhoneSmsCallback(this, this.activity));
        } else if (this.confirmButton != null && view.getId() == this.confirmButton.getId()) {
            Map<String, String> map = new HashMap<>(16);
            map.put("mobile", this.phoneEdit.getText().toString().trim());
            map.put("sms_yzm", this.codeEdit.getText().toString().trim());
            // The value sent as user_pwd is Md5Utils.md5 of the trimmed password.
            map.put("user_pwd", Md5Utils.md5(this.passwordEdit.getText().toString().trim()));
            map.put("guid", AccountUtils.getGuid());
            HttpClient.getInstance().url("https://api.example/ucenter/modifyMobile.html").params(map).execute(new ModifyMobileCallback(this));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Puts both strings into the arguments Bundle under param1 and param2; Android keeps that
     * Bundle when it recreates the fragment.
     */
    public static ChangePhoneFragment newInstance(final String param1, final String param2) {
        ChangePhoneFragment fragment = new ChangePhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void initViews(final View view, final Bundle savedInstanceState) {
        // findViews must run first, because bindListeners attaches to the views it resolves.
        findViews();
        bindListeners();
        loadData();
    }
}
