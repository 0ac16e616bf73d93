/*
 * Toggles password visibility on the account login screen. Each click flips the toggle's activated
 * state, switches the password field between the visible and masked password input types, and
 * moves the cursor to the end.
 */
package com.mirino.sdk.login;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;

/**
 * 密码展示状态点击监听器
 */
class PasswordVisibilityListener implements View.OnClickListener {
    final AccountLoginFragment fragment;

    PasswordVisibilityListener(final AccountLoginFragment accountLoginFragment) {
        fragment = accountLoginFragment;
    }

    public void onClick(final View view) {
        // The activated state is what records visibility: activated means shown, and the input
        // type below is derived from it.
        fragment.passwordToggle.setActivated(!fragment.passwordToggle.isActivated());
        fragment.passwordInput.setInputType(fragment.passwordToggle.isActivated() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The cursor is put back after the last character so typing continues at the end after the
        // switch.
        final Editable text = fragment.passwordInput.getText();
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }
}
