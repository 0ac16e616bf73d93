/*
 * Screen for binding a phone number: the user requests a code for a typed phone, then submits
 * phone, code and account guid. Both inputs share the same text-watching logic, so every edit
 * recomputes which buttons are enabled. Sending and binding run through HTTP callbacks that reach
 * back into this fragment: the SMS callback starts countDownTimer and the bind callback reads
 * phoneInput, which is why both fields are package-visible.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.text.Editable;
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
import com.mirino.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView backButton;

    EditText phoneInput;
    private EditText codeInput;

    private Button authCodeButton;
    private Button confirmButton;



    /**
     * Sixty-second countdown bound to the code button. While it ticks, updateButtonStates keeps
     * that button disabled even for a valid phone.
     */
    CountDownButtonTimer countDownTimer;

    public BindPhoneFragment() {
        // Required empty public constructor
    }



    /**
     * Recomputes both buttons from the trimmed text. Example: a valid phone with code "123" keeps
     * confirm disabled, because isLengthBetween(code, 4, 4) accepts exactly four characters only.
     */
    private void updateButtonStates() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        authCodeButton.setEnabled(InputValidator.isValidPhone(phone) && !countDownTimer.isTicking());
        confirmButton.setEnabled(InputValidator.isValidPhone(phone) && InputValidator.isLengthBetween(code, 4, 4));
    }

    /**
     * Dereferences every looked-up view, so findViews must run first. Each input gets its own
     * watcher instance, and both watchers call the same update.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new InputChangeWatcher());
        codeInput.addTextChangedListener(new InputChangeWatcher());
        confirmButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_bind_phone_center");
    }

    @Override
    protected void findViews() {
        backButton = findViewByName("tv_bind_phone_back");
        phoneInput = findViewByName("et_bind_phone_phone");
        codeInput = findViewByName("et_bind_phone_code");
        authCodeButton = findViewByName("btn_bind_phone_auth_code");
        confirmButton = findViewByName("btn_bind_phone_confirm");

        // Keyboard "next" moves focus from phone to code to confirm.
        phoneInput.setNextFocusDownId(codeInput.getId());
        codeInput.setNextFocusDownId(confirmButton.getId());
        confirmButton.setNextFocusDownId(0);

        // 60 * 1000L ms in total with 1000 ms ticks gives sixty one-second steps. It is built here
        // because it needs authCodeButton to exist.
        countDownTimer=new CountDownButtonTimer(authCodeButton, 60 * 1000L, 1000L);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Each branch matches by view id behind a null guard, so a click arriving before the views
        // are found falls through with no effect.
        if (backButton != null && view.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        } else if (authCodeButton != null && view.getId() == authCodeButton.getId()) {
            // Sends the trimmed phone with sms_type "bindMobile". The phone is not re-validated
            // here, since the button is only enabled for a valid phone.
            Map<String, String> smsParamMap = new HashMap<>(16);
            smsParamMap.put("mobile", phoneInput.getText().toString().trim());
            smsParamMap.put("sms_type", "bindMobile");
            HttpClient.getInstance().url("https://api.example/sms/sendSms.html")
                    .params(smsParamMap)
                    .execute(new SendSmsCallback(this,activity));
        } else if (confirmButton != null && view.getId() == confirmButton.getId()) {
            // Submits phone, code and account guid. The response handler stores the phone and
            // leaves the screen only if the server reports success.
            Map<String, String> bindParamMap = new HashMap<>(16);
            bindParamMap.put("mobile", phoneInput.getText().toString().trim());
            bindParamMap.put("sms_yzm", codeInput.getText().toString().trim());
            bindParamMap.put("guid", AccountUtils.getGuid());
            HttpClient.getInstance().url("https://api.example/ucentersdk/bindMobile.html")
                    .params(bindParamMap)
                    .execute(new BindPhoneCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    public static BindPhoneFragment newInstance(String param1, String param2) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * findViews, bindListeners and loadData must run in this order, since each step uses the views
     * found by the one before.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {            //初始化控件
        findViews();   //初始化控件
        bindListeners();   //绑定点击事件和输入变化监听
        loadData();
    }

    private class InputChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonStates();
        }
    }
}
