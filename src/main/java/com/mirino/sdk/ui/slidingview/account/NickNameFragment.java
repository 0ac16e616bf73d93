/*
 * Edits the user's name, password, or both, on one screen. newInstance stores the current name and
 * two flags that choose which rows are shown. onCreate reads them back, and initViews looks up the
 * views, hides the unused rows, attaches listeners and prefills the name. On confirm each shown
 * field is checked and the password is MD5-hashed. Only non-empty values are sent with the session
 * token and guid, and ModifyUserCallback shows the reply and returns to the fragment's tag on
 * success.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.InputValidator;
import com.mirino.sdk.utils.Md5Utils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息基础界面
 */

public class NickNameFragment extends BaseFragment implements View.OnClickListener {

    private static final String userNameKey = "userName";
    private static final String isShowNameKey = "isShowName";
    /**
     * Keys are read and written only through these constants, in newInstance and onCreate.
     */
    private static final String isShowPasswordKey = "isShowrPassword";

    // 返回
    private TextView backView;
    // 新用户名
    private LinearLayout nickNameLayout;
    private EditText nickNameEdit;
    // 密码
    private LinearLayout passwordLayout;
    private EditText passwordEdit;

    // 清空用户名
    private ImageView clearButton;
    // 确认按钮
    private Button confirmButton;

    /**
     * The original name, used both to prefill the field and to reject a confirm that leaves it
     * unchanged.
     */
    private String userName;
    private boolean isShowName;
    /**
     * Each flag, false when absent, decides whether its row is shown and whether its value is
     * required on confirm.
     */
    private boolean isShowPassword;

    public static NickNameFragment newInstance(String nickName, boolean isShowName, boolean isShowPassword) {
        NickNameFragment fragment = new NickNameFragment();

        Bundle bundle = new Bundle();
        bundle.putString(userNameKey, nickName);
        bundle.putBoolean(isShowNameKey, isShowName);
        bundle.putBoolean(isShowPasswordKey, isShowPassword);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_nick_name");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userName = getArguments().getString(userNameKey);
            isShowName = getArguments().getBoolean(isShowNameKey, false);
            isShowPassword = getArguments().getBoolean(isShowPasswordKey, false);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Order matters. Views are looked up first, then the watcher is attached, then loadData
        // fills in the name. That setText fires the watcher once, which sets the confirm button's
        // initial enabled state.
        findViews();
        bindListeners();
        loadData();
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        nickNameEdit.addTextChangedListener(new NickNameTextWatcher());
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        backView = findViewByName("tv_nick_name_back");
        nickNameLayout = findViewByName("ll_nick_name");
        nickNameEdit = findViewByName("et_nick_name");
        passwordLayout = findViewByName("ll_user_password");
        passwordEdit = findViewByName("et_user_password");
        clearButton = findViewByName("iv_nick_name_delete");
        confirmButton = findViewByName("btn_nick_name_confirm");

        // Hidden rows are GONE, so they take no space. Their EditTexts still exist but are not
        // read on confirm.
        nickNameLayout.setVisibility(isShowName ? View.VISIBLE : View.GONE);
        passwordLayout.setVisibility(isShowPassword ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void loadData() {
        // A null userName shows an empty field. Either way the watcher runs and sets confirm from
        // InputValidator.isValidAccount.
        nickNameEdit.setText(userName);
    }

    @Override
    public void onClick(View v) {

        // Clicks are matched by view id against the three known views, each null-checked first.
        if (backView != null && v.getId() == backView.getId()) {
            fragmentManagerOf(activity).popBackStack();
        } else if (clearButton != null && v.getId() == clearButton.getId()) {
            // Clearing also fires the watcher, so confirm's state then follows whether an empty
            // string counts as a valid account.
            nickNameEdit.setText("");
        } else if (confirmButton != null && v.getId() == confirmButton.getId()) {
            // Empty defaults mean a hidden row contributes nothing, and modifyUserInfo drops empty
            // values from the request.
            String nickName = "";
            String oldPwd = "";

            if (isShowName) {
                nickName = nickNameEdit.getText().toString().trim();
                // An unchanged or empty name is refused with a toast before any request. For
                // example, with userName "tom", the input " tom " trims to "tom" and is rejected.
                if (TextUtils.equals(nickName, userName) || TextUtils.isEmpty(nickName)) {
                    ToastUtils.showToastDefault("请修改用户名");
                    return;
                }
            }

            if (isShowPassword) {
                oldPwd = passwordEdit.getText().toString().trim();
                // Only emptiness is checked here; the password itself is not validated in this
                // method.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.showToastDefault("请填写密码");
                    return;
                }
            }

            modifyUserInfo(nickName, oldPwd);
        }
    }

    /**
     * Builds the request from whichever values are non-empty. A name-only change sends no userPwd,
     * and a password-only change sends no userName.
     */
    protected void modifyUserInfo(String nickName, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        if (!TextUtils.isEmpty(nickName)) {
            params.put("userName", nickName);
        }
        if (!TextUtils.isEmpty(pwd)) {
            // Only the MD5 digest of the trimmed password goes into the request, never the plain
            // text.
            params.put("userPwd", Md5Utils.md5(pwd));
        }
        HttpClient.getInstance().url("https://api.sdk.example/ucentersdk/modifyUserNamePwd.html").params(params).execute(new ModifyUserCallback(this, activity));
    }

    private class NickNameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Validity is judged on the untrimmed text, and the button's enabled state follows
            // only this field.
            boolean isNickNameValid = InputValidator.isValidAccount(s.toString());
            confirmButton.setEnabled(isNickNameValid);
        }
    }
}
