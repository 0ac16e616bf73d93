/*
 * Lets a signed-in user change the password using three text fields. A shared text watcher
 * re-checks all three trimmed inputs after every edit and enables the confirm button only when
 * each one passes. A confirm click sends the same trimmed values, each passed through
 * Md5Utils.md5, to the server along with the account token and guid. ChangePasswordCallback then
 * reports the server message and leaves this screen on success. initViews must run findViews
 * before bindListeners, because the listeners are attached to the views found there.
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
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.Md5Utils;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码.
 */

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView backButton;

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button confirmButton;

    /**
     * param1 and param2 are read from the arguments in onCreate; the user center passes empty
     * strings for both.
     */
    private String param1;
    private String param2;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }


    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Each field gets its own PasswordTextWatcher instance, but every instance checks all three
     * fields, so editing any one of them re-evaluates the button.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);

        oldPasswordInput.addTextChangedListener(new PasswordTextWatcher());
        newPasswordInput.addTextChangedListener(new PasswordTextWatcher());
        confirmPasswordInput.addTextChangedListener(new PasswordTextWatcher());
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }




    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_change_password");
    }

    @Override
    protected void findViews() {
        backButton = findViewByName("tv_change_password_back");
        oldPasswordInput = findViewByName("et_change_password_old");
        newPasswordInput = findViewByName("et_change_password_new");

        confirmPasswordInput = findViewByName("et_change_password_new_again");
        confirmButton = findViewByName("btn_change_password_confirm");

        // Chains the focus-down order old, new, confirm, then the button, so moving to the next
        // field follows the form.
        oldPasswordInput.setNextFocusDownId(newPasswordInput.getId());
        newPasswordInput.setNextFocusDownId(confirmPasswordInput.getId());
        confirmPasswordInput.setNextFocusDownId(confirmButton.getId());
        confirmButton.setNextFocusDownId(0);

    }


    @Override
    public void onClick(View v) {
        if (backButton != null && v.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        } else if (confirmButton != null && v.getId() == confirmButton.getId()) {
           // Values are trimmed the same way the watcher trims them, so what is sent matches what
           // enabled the button; for example, " abc123 " is both validated and sent as "abc123".
           changePassword(oldPasswordInput.getText().toString().trim(), newPasswordInput.getText().toString().trim(),
                    confirmPasswordInput.getText().toString().trim());
        }
    }

    @Override
    public void initViews(View baseView, Bundle savedInstanceState) {
        findViews();
        bindListeners();
        loadData();
    }


    /**
     * Builds the form from the stored token and guid plus the three digests, then executes the
     * request with a ChangePasswordCallback bound to this fragment and its activity.
     */
    protected void changePassword(String oldSecret, String secret, String confirmSecret) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        params.put("old_user_pwd", Md5Utils.md5(oldSecret));
        params.put("user_pwd", Md5Utils.md5(secret));
        params.put("again_user_pwd", Md5Utils.md5(confirmSecret));
        HttpClient.getInstance().url("https://api.gamesdk.example/ucentersdk/modifyPwd.html").params(params).execute(new ChangePasswordCallback(this, activity));

    }

    /**
     * Declared as an inner class so it can read the outer fragment's input fields and button
     * directly; only afterTextChanged does any work.
     */
    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String oldPassword = oldPasswordInput.getText().toString().trim();
            String newPassword = newPasswordInput.getText().toString().trim();
            String confirmPassword = confirmPasswordInput.getText().toString().trim();

            // Stops at the first value that fails InputValidator.isValidPassword, and all three
            // must pass, so a single failing field keeps the button disabled whatever the others
            // hold.
            boolean allValid = InputValidator.isValidPassword(oldPassword) && InputValidator.isValidPassword(newPassword)
                    && InputValidator.isValidPassword(confirmPassword);

            confirmButton.setEnabled(allValid);

        }
    }
}
