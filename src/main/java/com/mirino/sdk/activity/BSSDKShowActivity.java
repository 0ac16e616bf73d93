/*
 * start packs a screen code and a Serializable into the intent, and onCreate reads them back,
 * builds the matching fragment and adds it to the fl_sdk_parent container. For PAY, the params
 * must be a HashMap of strings. The last created instance is kept in a static field where other
 * code can reach it.
 */
package com.mirino.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.mirino.sdk.login.LoginPagerFragment;
import com.mirino.sdk.pay.fragment.PayDialogFragment;
import com.mirino.sdk.utils.ResourceUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Shows the SDK's own screens over the game: the login pages (1050) or the pay dialog (1060).
 */
public class BSSDKShowActivity extends Activity {
    public static final int LOGIN = 1050;
    public static final int PAY = 1060;

    public static BSSDKShowActivity instance;
    /** The pay channel chosen last, selected again when the pay dialog opens. */
    public static int lastPayTypePosition;

    public static void start(Activity activity, int what, Serializable params) {
        Intent intent = new Intent(activity, BSSDKShowActivity.class);
        intent.putExtra("what", what);
        intent.putExtra("params", params);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(ResourceUtils.getLayoutId(this, "bssdk_activity_show"));
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding another here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        // LOGIN is the default, so an intent without the extra, or with any code other than PAY,
        // opens the login pages.
        if (getIntent().getIntExtra("what", LOGIN) == PAY) {
            // A params value of another Serializable type fails this cast, while a missing extra
            // reaches PayDialogFragment as null.
            fragment = PayDialogFragment.newInstance((HashMap<String, String>) getIntent().getSerializableExtra("params"), "");
        } else {
            fragment = LoginPagerFragment.newInstance("", "");
        }
        getFragmentManager().beginTransaction()
                .add(ResourceUtils.getIdId(this, "fl_sdk_parent"), fragment)
                .commit();
    }
}
