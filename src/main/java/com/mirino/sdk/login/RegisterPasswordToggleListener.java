/*
 * Applies the same visibility toggle as PasswordVisibilityListener to the registration form. Each
 * click flips the activated state, picks the visible or masked password input type from it, and
 * moves the cursor to the end.
 */
package com.mirino.sdk.login;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;

/**
 * 密码显示切换事件
 */
class RegisterPasswordToggleListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterPasswordToggleListener(final RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    public void onClick(final View view) {
        // Activated means the password is shown, and the input type on the next line follows that
        // state.
        fragment.passwordToggle.setActivated(!fragment.passwordToggle.isActivated());
        fragment.passwordInput.setInputType(fragment.passwordToggle.isActivated() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The text is held as a Spannable, which is all Selection needs to place the cursor after
        // the last character.
        final Spannable text = fragment.passwordInput.getText();
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }
}
