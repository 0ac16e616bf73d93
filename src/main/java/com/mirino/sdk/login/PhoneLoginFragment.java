/*
 * Phone-number and SMS-code login screen. Text watchers recompute both buttons on every edit. The
 * send-code button needs a valid phone and an idle countdown, and the login button needs a valid
 * phone and a code of exactly four characters. Sending posts the phone with SMS type fast_login,
 * and SendSmsCallback starts the countdown only on success. Logging in posts the phone, the code
 * and login type 2, and PhoneLoginCallback handles the reply.
 */
package com.mirino.sdk.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.CountDownButtonTimer;
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;


/**
 * 手机登录界面
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private CheckBox rememberCheck;
    private Button loginButton;
    private TextView backLink;
    /**
     * Package-visible so SendSmsCallback can start it; it is created in findViews because it needs
     * the send-code button.
     */
    CountDownButtonTimer countDownTimer;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    public PhoneLoginFragment() {
    }

    /**
     * 更新发送验证码和登录按钮的状态
     */
    private void updateButtonStates() {
        String phoneNumber = phoneInput.getText().toString().trim();
        String verifyCode = codeInput.getText().toString().trim();
        boolean isPhoneValid = InputValidator.isValidPhone(phoneNumber);
        // While the countdown ticks, send-code stays disabled even for a valid phone, so a second
        // code cannot be requested during the countdown.
        sendCodeButton.setEnabled(isPhoneValid && !countDownTimer.isTicking());
        // Both length bounds are 4, so only one code length can pass; a code such as 123 or 12345
        // keeps login disabled.
        boolean validate = InputValidator.isValidPhone(phoneNumber) && InputValidator.isLengthBetween(verifyCode, 4, 4);
        loginButton.setEnabled(validate);
    }

    private void bindListeners() {
        backLink.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new PhoneTextWatcher());
        codeInput.addTextChangedListener(new PhoneTextWatcher());
    }


    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_phone_login");
    }

    @Override
    protected void findViews() {
        phoneInput = findViewByName("et_phone_login_account");
        codeInput = findViewByName("et_phone_login_auth_code");
        sendCodeButton = findViewByName("btn_phone_login_auth_code");
        rememberCheck = findViewByName("cv_phone_login_state");
        loginButton = findViewByName("btn_phone_login_goto");
        backLink = findViewByName("tv_phone_login_back");
        // A total of 60000 ms with a 1000 ms tick gives a 60-second countdown in one-second steps.
        countDownTimer = new CountDownButtonTimer(sendCodeButton, 60000L, 1000L);
    }

    @Override
    public void onClick(View view) {
        if (backLink != null && view.getId() == backLink.getId()) {
            // Back pops the back stack of the fragment manager obtained for the activity, leaving
            // this screen.
            fragmentManagerOf(activity).popBackStack();
        } else if ((sendCodeButton != null && view.getId() == sendCodeButton.getId())) {
            Map<String, String> map = new HashMap<String, String>(16);
            map.put("mobile", phoneInput.getText().toString().trim());
            map.put("sms_type", "fast_login");
            HttpClient.getInstance().url("https://api.example/sms/sendSms.html").params(map).execute(new SendSmsCallback(this, activity));
        } else if (loginButton != null && view.getId() == loginButton.getId()) {
            Map<String, String> map = new HashMap<String, String>(16);
            map.put("mobile", phoneInput.getText().toString().trim());
            map.put("sms_yzm", codeInput.getText().toString().trim());
            map.put("login_type", "2");
            // Uses the same login endpoint as account login, but sends login type 2 and the SMS
            // code in place of a password.
            HttpClient.getInstance().url("https://api.example/ucentersdk/login.html").params(map).execute(new PhoneLoginCallback(this, activity));
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Views must be found before listeners can be attached to them.
        findViews();
        bindListeners();
    }

    /**
     * 手机号码文本输入监听器
     */

    private class PhoneTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable editable) {
            // Both watchers delegate here, so an edit in either field refreshes both buttons.
            PhoneLoginFragment.this.updateButtonStates();
        }


        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        private PhoneTextWatcher() {
        }
    }
}
