package com.mirino.sdk.login;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.mirino.sdk.ui.login.tab.MainTab;

public class LoginTabFragment extends BaseTabFragment<MainTab> implements View.OnClickListener {

    private FrameLayout containerLayout;
    private AccountLoginFragment loginFragment;

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        findViews();
    }

    @Override
    public int getLayoutId() {
        return tab.layoutId;
    }

    @Override
    protected void findViews() {
        containerLayout = findViewByName("fl_login_parent");
        loginFragment = AccountLoginFragment.newInstance();
        showFragment(loginFragment, "fl_login_parent");
    }

    @Override
    public void onShow() {
        if (loginFragment != null) {
            loginFragment.moveCursorToAccountEnd();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
