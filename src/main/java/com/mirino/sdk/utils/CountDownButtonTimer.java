/*
 * Disables a button and shows a formatted countdown on it at each tick. When the timer finishes,
 * it restores the button's original trimmed text and enables it again. isTicking reports whether a
 * countdown is currently showing.
 */
package com.mirino.sdk.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownButtonTimer extends CountDownTimer {

    private Button button;
    private final String originalText;
    private boolean ticking = false;

    public CountDownButtonTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        originalText = button.getText().toString().trim();
    }

    public boolean isTicking() {
        return ticking;
    }

    @Override
    public void onFinish() {
        ticking = false;
        button.setEnabled(true);
        button.setText(originalText);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ticking = true;
        button.setEnabled(false);
        // The cast binds before the division, so the long is narrowed to int and then divided, and
        // 59500 ms shows as 59.
        String time = String.format(button.getContext().getString(ResourceUtils.getStringId(button.getContext(), "bssdk_countdown_text")), (int) millisUntilFinished / 1000);
        button.setText(time);
    }
}
