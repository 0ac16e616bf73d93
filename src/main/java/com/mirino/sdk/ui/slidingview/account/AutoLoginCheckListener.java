/*
 * Persists the auto-login checkbox: each check change writes the new boolean under the
 * "bs_auto_login" preference key, so the stored value tracks the toggle's last state.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.widget.CompoundButton;

import com.mirino.sdk.utils.SharedPrefUtils;

/**
 * 自动登录选择回调
 */
class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {

    final UserCenterFragment owner;

    AutoLoginCheckListener(UserCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {         //保存自动登录数据
        SharedPrefUtils.putBoolean("bs_auto_login", isChecked);
    }
}
