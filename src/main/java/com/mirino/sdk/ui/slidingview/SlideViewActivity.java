/*
 * Runs the sliding account panel: on creation it hides the floating ball, pins the window to the
 * start edge and shows the user centre fragment; finishing refreshes the floating window and plays
 * a slide-out animation.
 */
package com.mirino.sdk.ui.slidingview;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.ui.slidingview.account.UserCenterFragment;
import com.mirino.sdk.utils.ResourceUtils;

public class SlideViewActivity extends Activity {


    /**
     * Static handle to the most recently created panel, set in onCreate and not cleared in this
     * class.
     */
    public static SlideViewActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(this, "bssdk_layout_slideview"), null);

        instance = this;
        BSSDK.getInstance().getSdkManager().getFloatWindow().hideFloatBall();

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Adjusts the attributes object the window returns so the panel sits on the leading
            // side.
            params.gravity = Gravity.START;
        }
        this.setContentView(rootView);

        // A recreated panel gets its user centre back from the saved state.
        if (savedInstanceState == null) {
            FragmentManager fm = this.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            BaseFragment slideFragment = UserCenterFragment.newInstance();

            ft.add(ResourceUtils.getIdId(this, "fl_slidingview_parent"), slideFragment, slideFragment.tag);

            ft.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the floating window is refreshed when the panel closes; the
        // zero enter animation means only the outgoing panel animates.
        BSSDK.getInstance().getSdkManager().getFloatWindow().refresh();
        overridePendingTransition(0, ResourceUtils.getAnimId(this, "slide_out_left"));
    }
}
