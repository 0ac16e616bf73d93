/*
 * Registration tab that takes a user name, password, phone number and SMS code. Four text watchers
 * share updateSubmitState, which enables send-code for a valid phone with an idle countdown and
 * enables register only when all four fields validate. Send-code posts the phone with SMS type
 * register, and RegisterSmsCallback starts the countdown on success. Register first requires the
 * agreement box, then posts the hashed password, name, phone, code and register type 1 for
 * RegisterCallback. The layout comes from the MainTab given through setTab.
 */
package com.mirino.sdk.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.sdk.activity.BSSDKWebViewActivity;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.ui.login.tab.MainTab;
import com.mirino.sdk.utils.CountDownButtonTimer;
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.Md5Utils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户名注册
 */
public class RegisterFragment extends BaseTabFragment<MainTab> implements View.OnClickListener {

    private EditText accountInput;
    /**
     * Package-visible so RegisterPasswordToggleListener can switch how the password is shown.
     */
    EditText passwordInput;
    ImageView passwordToggle;
    private EditText phoneInput;
    private EditText authCodeInput;
    private Button sendCodeButton;
    private CheckBox agreementCheck;
    private Button registerButton;
    /**
     * Package-visible so RegisterSmsCallback can start it; it is built in findViews from the
     * send-code button.
     */
    CountDownButtonTimer countDownTimer;
    private TextView agreementLink;

    /**
     * Recomputes both buttons from the trimmed text. For example, a valid phone with a
     * three-character code enables send-code but not register.
     */
    private void updateSubmitState() {
        String username = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String authCode = authCodeInput.getText().toString().trim();
        boolean isPhoneValid = InputValidator.isValidPhone(phone);
        sendCodeButton.setEnabled(isPhoneValid && !countDownTimer.isTicking());
        boolean validate = InputValidator.isValidAccount(username) && InputValidator.isValidPassword(password)
                && InputValidator.isValidPhone(phone) && InputValidator.isLengthBetween(authCode, 4, 4);
        registerButton.setEnabled(validate);
    }

    /**
     * Called by RegisterCallback after a successful registration. Each setText fires the watchers,
     * so the buttons are re-evaluated once per cleared field.
     */
    final void clearFields() {
        accountInput.setText("");
        passwordInput.setText("");
        phoneInput.setText("");
        authCodeInput.setText("");
    }

    private void bindListeners() {
        // 设置账户输入监听器
        accountInput.addTextChangedListener(new RegisterTextWatcher());
        // All four fields share one validation routine, each through its own watcher instance.
        passwordInput.addTextChangedListener(new RegisterTextWatcher());
        phoneInput.addTextChangedListener(new RegisterTextWatcher());
        authCodeInput.addTextChangedListener(new RegisterTextWatcher());
        passwordToggle.setOnClickListener(new RegisterPasswordToggleListener(this));
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        // These resource names must match the tab layout exactly as they are spelled here.
        accountInput = findViewByName("et_refister_account");
        passwordInput = findViewByName("et_refister_password");
        passwordToggle = findViewByName("iv_refister_password_state");
        phoneInput = findViewByName("et_refister_phone");
        authCodeInput = findViewByName("et_refister_auth_code");
        sendCodeButton = findViewByName("btn_refister_auth_code");
        agreementCheck = findViewByName("cv_refister_login_state");
        registerButton = findViewByName("btn_refister_togo");
        agreementLink = findViewByName("tv_refister_user_agreement");
        // 60000 ms with a 1000 ms tick gives the same 60-second, one-second-step countdown as the
        // phone login screen.
        countDownTimer = new CountDownButtonTimer(sendCodeButton, 60000L, 1000L);
    }

    @Override
    public void onClick(final View view) {
        if (agreementLink != null && view.getId() == agreementLink.getId()) {
            // Opens the user agreement page in the SDK web view activity, with an empty string as
            // the second argument.
            BSSDKWebViewActivity.start(activity, "http://site.example/about/user_agreement.html", "");
        } else if (sendCodeButton != null && view.getId() == sendCodeButton.getId()) {
            final Map<String, String> params = new HashMap<String, String>(16);
            params.put("mobile", phoneInput.getText().toString().trim());
            params.put("sms_type", "register");
            HttpClient.getInstance().url("https://api.example/sms/sendSms.html").params(params).execute(new RegisterSmsCallback(this));
        } else if (registerButton != null && view.getId() == registerButton.getId()) {
            // The agreement box is checked only at tap time, not in updateSubmitState, so register
            // can be enabled while the box is unticked; the toast explains why nothing was sent.
            if (!agreementCheck.isChecked()) {
                ToastUtils.showCustomToast(activity, getString(ResourceUtils.getStringId(activity, "bssdk_user_agreement_request")));
                return;
            }
            final Map<String, String> params = new HashMap<String, String>(16);
            // The password MD5 is sent as Md5Utils returns it, not upper-cased as on the account
            // login screen.
            params.put("user_pwd", Md5Utils.md5(passwordInput.getText().toString().trim()));
            params.put("user_name", accountInput.getText().toString().trim());
            params.put("mobile", phoneInput.getText().toString().trim());
            params.put("sms_yzm", authCodeInput.getText().toString().trim());
            params.put("register_type", "1");
            HttpClient.getInstance().url("https://api.example/ucentersdk/register.html").params(params).execute(new RegisterCallback(this));
        }
    }


    @Override
    public void initViews(final View view, final Bundle bundle) {
        // Views must be found before watchers and click listeners can be attached.
        findViews();
        bindListeners();
    }


    @Override
    public int getLayoutId() {
        // setTab must have been called before the view is created, because the layout id is read
        // from tab.
        return tab.layoutId;
    }


    private class RegisterTextWatcher implements TextWatcher {


        public void afterTextChanged(final Editable editable) {
            // Every field edit re-runs the shared check of all four fields.
            updateSubmitState();
        }


        public void beforeTextChanged(final CharSequence charSequence, final int i, final int j, final int k) {
        }


        public void onTextChanged(final CharSequence charSequence, final int i, final int j, final int k) {
        }
    }
}
