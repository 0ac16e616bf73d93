/*
 * Shows messages as toasts through two cached Toast objects tied to the BSSDK activity. showToast
 * reuses one plain toast and drops quick repeats of the same text. showCustomToast inflates a
 * fresh layout for each call and gives it a looping wobble animation.
 */
package com.mirino.sdk.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.widget.ShakeAnimations;

public class ToastUtils {

    /**
     * Created by the first showToast call with that call's duration. Later calls change only the
     * text, so the first duration stays in effect.
     */
    private static Toast mToast;
    private static Toast mCustomToast;
    private static long mLastShowTime = 0;
    private static long mCurrentTime;
    private static CharSequence mLastText = null;

    /**
     * Reuses one Toast. The same text as last time is shown again only when more than its duration
     * has passed since mLastShowTime; different text replaces the message and shows at once.
     */
    public static void showToast(CharSequence s, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(BSSDK.getInstance().getActivity(), s, duration);
            mToast.show();
            mLastText = s;
            mLastShowTime = System.currentTimeMillis();
        } else {
            mCurrentTime = System.currentTimeMillis();
            // CharSequence equality follows each implementation, so a String and a SpannableString
            // with the same characters count as different text and are shown at once.
            if (s.equals(mLastText)) {
                // duration is Toast's LENGTH_SHORT or LENGTH_LONG flag, shown for about 2 s or 3.5 s
                if (mCurrentTime - mLastShowTime > (duration == Toast.LENGTH_LONG ? 3500 : 2000)) {
                    mToast.show();
                    mLastShowTime = mCurrentTime;
                }
            } else {
                mLastText = s;
                mToast.setText(s);
                mToast.show();
                mLastShowTime = mCurrentTime;
            }
        }
    }

    public static void showToastDefault(CharSequence s) {
        showToast(s, Toast.LENGTH_SHORT);
    }


    public static void showCustomToast(Context context, String msg) {
        // The Toast object is reused, but each call inflates and attaches a new view, replacing
        // the previous message's view and animation.
        if (mCustomToast == null) {
            mCustomToast = new Toast(BSSDK.getInstance().getActivity());
        }
        View view = LayoutInflater.from(BSSDK.getInstance().getActivity())
                .inflate(ResourceUtils.getLayoutId(BSSDK.getInstance().getActivity(), "bssdk_toast_custom"), null);
        TextView tvCustomToast = view.findViewById(ResourceUtils.getIdId(BSSDK.getInstance().getActivity(), "tv_toast_custom"));
        tvCustomToast.setText(TextUtils.isEmpty(msg) ? "" : msg);
        ObjectAnimator wobble = ShakeAnimations.wobble(view);
        // The wobble repeats indefinitely, so the view keeps moving while the toast is visible.
        wobble.setRepeatCount(Animation.INFINITE);
        wobble.start();
        mCustomToast.setView(view);
        // Centres the toast horizontally and uses a negative y offset of 200 pixels.
        mCustomToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -200);
        mCustomToast.setDuration(Toast.LENGTH_SHORT);
        mCustomToast.show();
    }
}
