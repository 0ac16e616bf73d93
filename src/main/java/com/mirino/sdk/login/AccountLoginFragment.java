/*
 * Shows the account and password login screen and sends the login request. initViews finds the
 * views by resource name, binds click and text listeners, then moves the cursor to the end of the
 * account field. Text watchers keep the login button enabled only while both trimmed fields pass
 * InputValidator. A login tap saves the button label, disables the button and posts the user name,
 * the upper-cased MD5 of the password and login type 1; AccountLoginCallback later restores the
 * button through the package-visible fields. The other buttons swap in the guest, phone or
 * forgot-password fragments.
 */
package com.mirino.sdk.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.forgotpassword.ForgotPasswordFragment;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.Md5Utils;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户登录
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 账户名/UID输入框
     */
    private EditText accountInput;
    /**
     * 账户密码输入框
     */
    EditText passwordInput;
    /**
     * 密码可见性切换按钮
     */
    ImageView passwordToggle;
    /**
     * 记住密码复选框
     */
    private CheckBox rememberCheck;
    /**
     * 忘记密码链接
     */
    private TextView forgotPasswordLink;
    /**
     * 登录按钮
     */
    Button loginButton;
    /**
     * 手机登录按钮
     */
    private Button phoneLoginButton;

    /**
     * 游客登录按钮
     */
    private Button guestButton;

    /**
     * The logo gets this fragment as its click listener, but onClick has no branch for it, so a
     * tap on it has no effect.
     */
    private ImageView logoView;
    /**
     * 当前按钮文本，加载时用于恢复
     */
    String loginButtonText;

    public AccountLoginFragment() {
        // Required empty public constructor
    }

    /**
     * 获取 {@link AccountLoginFragment}
     *
     * @return {@link AccountLoginFragment}
     */
    public static AccountLoginFragment newInstance() {
        return new AccountLoginFragment();
    }

    /**
     * 绑定
     */
    private void bindListeners() {
        phoneLoginButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
        logoView.setOnClickListener(this);
        // Each field gets its own watcher, but every watcher reads both fields, so an edit in
        // either one re-checks the pair.
        accountInput.addTextChangedListener(new AccountTextWatcher());
        passwordInput.addTextChangedListener(new AccountTextWatcher());
        // The toggle listener reaches passwordToggle and passwordInput through this fragment's
        // package-visible fields.
        passwordToggle.setOnClickListener(new PasswordVisibilityListener(this));
    }

    @Override
    protected void findViews() {
        // Views are looked up by resource-name strings, so these names must match the layout named
        // in getLayoutId.
        accountInput = findViewByName("et_login_account");
        passwordInput = findViewByName("et_login_password");
        passwordToggle = findViewByName("iv_login_password_state");
        rememberCheck = findViewByName("cv_login_state");
        forgotPasswordLink = findViewByName("tv_login_forget_password");
        loginButton = findViewByName("btn_login_goto");
        phoneLoginButton = findViewByName("btn_login_phone_goto");
        guestButton = findViewByName("btn_login_as_guest");
        logoView = findViewByName("iv_login_logo");
    }

    /**
     * Dispatches by comparing the clicked view's id with each known view; the null checks skip any
     * branch whose view was never found.
     */
    @Override
    public void onClick(final View view) {
        //游客登录
        if (guestButton != null && view.getId() == guestButton.getId()) {
            Log.i("eee", "onClick");
            // From Android M on, the storage write permission is checked at run time. If it is
            // missing, it is requested with request code 1 and this click ends, so the guest
            // screen opens only on a later tap once the permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 存储写入权限
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[1];
                    permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    activity.requestPermissions(permissions, 1);

                    return;
                }
            }
            // Guest login is shown in the container fl_sdk_parent, while phone login below goes
            // into fl_login_parent.
            showFragment(GuestLoginFragment.newInstance(), "fl_sdk_parent");

        } else if (phoneLoginButton != null && view.getId() == phoneLoginButton.getId()) {
            Log.i("eee", "onClick");
            showFragment(PhoneLoginFragment.newInstance(), "fl_login_parent");
        } else if (forgotPasswordLink != null && view.getId() == forgotPasswordLink.getId()) {
            showFragment(ForgotPasswordFragment.newInstance(), "fl_sdk_parent");
        } else if (loginButton != null && view.getId() == loginButton.getId()) {
            // The label is saved before it is overwritten so AccountLoginCallback can put it back
            // after success, rejection or failure.
            loginButtonText = loginButton.getText().toString();
            // Disabling the button stops a second tap from sending another request while this one
            // is pending.
            loginButton.setEnabled(false);
            loginButton.setText("正在登录中...");
            final Map<String, String> params = new HashMap<String, String>(16);
            params.put("user_name", accountInput.getText().toString().trim());
            // The password is trimmed, hashed with MD5 and upper-cased; registration sends the MD5
            // without upper-casing it.
            params.put("user_pwd", Md5Utils.md5(passwordInput.getText().toString().trim()).toUpperCase());
            // This screen sends login type 1; PhoneLoginFragment sends type 2 to the same
            // endpoint.
            params.put("login_type", "1");
            HttpClient.getInstance().url("https://api.example/ucentersdk/login.html").params(params).execute(new AccountLoginCallback(this));
        }
    }

    /**
     * 将光标移到账户输入末尾
     */
    public void moveCursorToAccountEnd() {
        final String token = AccountUtils.getToken();
        final String guid = AccountUtils.getGuid();
        final Editable text = accountInput.getText();
        if (text != null) {
            // Setting the selection at the text length puts the cursor after any prefilled account
            // text; in an empty field that is position 0.
            Selection.setSelection(text, text.length());
        }
    }

    @Override
    public void initViews(final View view, final Bundle bundle) {
        // Listeners can only be bound after findViews has filled the fields, and the cursor move
        // needs accountInput as well.
        findViews();
        bindListeners();
        moveCursorToAccountEnd();
    }

    @Override
    public int getLayoutId() {
        // The layout id is resolved from its resource name at run time.
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_name_login");
    }

    /**
     * 监听账户和密码输入
     */
    private class AccountTextWatcher implements TextWatcher {

        /**
         * Runs after each edit of either field. Both values are trimmed before validation, so
         * surrounding spaces do not count toward the account or password.
         */
        public void afterTextChanged(Editable editable) {
            String account = accountInput.getText().toString().trim();
            String inputPassword = passwordInput.getText().toString().trim();
            boolean valid;
            if (InputValidator.isValidAccount(account) && InputValidator.isValidPassword(inputPassword)) {
                valid = true;
            } else {
                valid = false;
            }
            loginButton.setEnabled(valid);
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
        }

        private AccountTextWatcher() {
        }
    }
}
