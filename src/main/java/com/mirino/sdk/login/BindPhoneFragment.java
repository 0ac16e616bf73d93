package com.mirino.sdk.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.CountDownButtonTimer;
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {

    private EditText phoneInput;
    private EditText authCodeInput;
    private Button sendCodeButton;
    private Button doneButton;
    private ImageView backButton;
    CountDownButtonTimer countDownTimer;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    private class DoneButtonWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtons();
        }
    }

    private void updateButtons() {
        String phone = phoneInput.getText().toString().trim();
        String code = authCodeInput.getText().toString().trim();

        boolean isCorrect = InputValidator.isValidPhone(phone);
        sendCodeButton.setEnabled(isCorrect && !countDownTimer.isTicking());

        isCorrect = InputValidator.isValidPhone(phone)
                && InputValidator.isLengthBetween(code, 4, 4);
        doneButton.setEnabled(isCorrect);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new DoneButtonWatcher());
        authCodeInput.addTextChangedListener(new DoneButtonWatcher());
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_bind_phone");
    }

    @Override
    protected void findViews() {
        phoneInput = findViewByName("et_bind_phone_account");
        authCodeInput = findViewByName("et_bind_phone_auth_code");
        sendCodeButton = findViewByName("btn_bind_phone_auth_code");
        doneButton = findViewByName("btn_bind_phone_done");
        backButton = findViewByName("iv_bind_phone_back");
        countDownTimer = new CountDownButtonTimer(sendCodeButton, 60 * 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        if (backButton != null && v.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        } else if (sendCodeButton != null && v.getId() == sendCodeButton.getId()) {
            Map<String, String> post = new HashMap<>(16);
            post.put("mobile", phoneInput.getText().toString().trim());
            post.put("sms_type", "bindMobile");
            HttpClient.getInstance()
                    .url("https://sdkapi.example/sms/sendSms.html")
                    .params(post)
                    .execute(new BindPhoneSmsCallback(this, activity));
        } else if (doneButton != null && v.getId() == doneButton.getId()) {
            Map<String, String> post = new HashMap<>(16);
            post.put("mobile", phoneInput.getText().toString().trim());
            post.put("sms_yzm", authCodeInput.getText().toString().trim());
            post.put("guid", AccountUtils.getGuid());
            HttpClient.getInstance()
                    .url("https://sdkapi.example/ucentersdk/bindMobile.html")
                    .params(post)
                    .execute(new BindPhoneCallback(this));
        }
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        findViews();
        bindListeners();
    }
}
