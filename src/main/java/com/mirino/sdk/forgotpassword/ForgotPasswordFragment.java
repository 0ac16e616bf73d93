package com.mirino.sdk.forgotpassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.CountDownButtonTimer;
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.Md5Utils;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {
    private ImageView backButton;
    private ImageView closeButton;
    private EditText phoneInput;
    private EditText authCodeInput;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private Button resetButton;
    private Button sendCodeButton;

    CountDownButtonTimer countDownTimer;

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneInput.getText().toString().trim();
            String code = authCodeInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String passwordAgain = passwordAgainInput.getText().toString().trim();

            boolean isCorrect = InputValidator.isValidPhone(phone)
                    && !countDownTimer.isTicking();
            sendCodeButton.setEnabled(isCorrect);

            isCorrect = InputValidator.isValidPassword(password)
                    && InputValidator.isValidPassword(passwordAgain)
                    && InputValidator.isValidPhone(phone)
                    && InputValidator.isLengthBetween(code, 4, 4);
            resetButton.setEnabled(isCorrect);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new InputWatcher());
        authCodeInput.addTextChangedListener(new InputWatcher());
        passwordInput.addTextChangedListener(new InputWatcher());
        passwordAgainInput.addTextChangedListener(new InputWatcher());
    }

    @Override
    protected void findViews() {
        backButton = findViewByName("iv_forget_password_back");
        closeButton = findViewByName("iv_forget_password_close");
        phoneInput = findViewByName("et_forget_password_phone");
        authCodeInput = findViewByName("et_forget_password_auth_code");
        passwordInput = findViewByName("et_forget_password");
        passwordAgainInput = findViewByName("et_forget_password_again");
        resetButton = findViewByName("btn_forget_password_goto");
        sendCodeButton = findViewByName("btn_forget_password_auth_code");
        countDownTimer = new CountDownButtonTimer(sendCodeButton, 60 * 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        if (closeButton != null && v.getId() == closeButton.getId()) {
            activity.finish();
        } else if (backButton != null && v.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        } else if (sendCodeButton != null && v.getId() == sendCodeButton.getId()) {
            Map<String, String> post = new HashMap<>(16);
            post.put("mobile", phoneInput.getText().toString().trim());
            post.put("sms_type", "find_pwd");
            HttpClient.getInstance()
                    .url("https://sdkapi.example/sms/sendSms.html")
                    .params(post)
                    .execute(new SendSmsCallback(this));
        } else if (resetButton != null && v.getId() == resetButton.getId()) {
            Map<String, String> post = new HashMap<>(16);
            post.put("mobile", phoneInput.getText().toString().trim());
            post.put("user_pwd", Md5Utils.md5(passwordInput.getText().toString().trim()));
            post.put("again_user_pwd", Md5Utils.md5(passwordAgainInput.getText().toString().trim()));
            post.put("sms_yzm", authCodeInput.getText().toString().trim());
            HttpClient.getInstance()
                    .url("https://sdkapi.example/ucentersdk/forgetPwd.html")
                    .params(post)
                    .execute(new ResetPasswordCallback(this));
        }
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        findViews();
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_forget_password");
    }
}
