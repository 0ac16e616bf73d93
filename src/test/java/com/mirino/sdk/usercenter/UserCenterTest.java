package com.mirino.sdk.usercenter;

import android.app.Dialog;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.activity.BSSDKWebViewActivity;
import com.mirino.sdk.example.GameActivity;
import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.mirino.sdk.widget.floatball.FloatBallPrefs;
import com.mirino.sdk.widget.floatview.floatball.FloatBallCfg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14, 23, 24, 25: the ball, the panel's user info, web pages, switch account, auto login. */
public class UserCenterTest extends CenterTestBase {

    @Test
    public void ballOpensPanelOncePerSecondWithUserInfo() throws Exception {
        View ball = logIn(newAccount());
        assertEquals(View.VISIBLE, ball.getVisibility());
        ball.performClick();
        ball.performClick();
        SlideViewActivity center = startNext(game, SlideViewActivity.class);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(View.GONE, ball.getVisibility());
        later(100);
        waitFor(() -> account.guid.equals(text(center, "tv_user_center_userid")));
        assertEquals(account.name, text(center, "tv_user_center_nickname"));
        assertEquals("12张", text(center, "tv_user_center_voucher_num"));
        assertEquals("0.00元", text(center, "tv_user_center_pay"));
        assertEquals("12个", text(center, "tv_user_center_gift_bag"));
        assertEquals("绑定手机号", text(center, "tv_user_center_bind_or_change_phone"));
        center.finish(); // a back press (Robolectric's onBackPressed skips the activity's own finish)
        assertEquals(View.VISIBLE, ball.getVisibility());
        later(1000);
        ball.performClick();
        assertNotNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void draggedBallKeepsItsPlace() throws Exception {
        View ball = logIn(newAccount());
        View parent = (View) ball.getParent();
        drag(ball, MotionEvent.ACTION_DOWN, 10, 300);
        drag(ball, MotionEvent.ACTION_MOVE, parent.getWidth() - 5, 120);
        drag(ball, MotionEvent.ACTION_UP, parent.getWidth() - 5, 120);
        assertEquals(FloatBallCfg.Gravity.RIGHT_TOP.getGravity(), FloatBallPrefs.getInt(game, "hintLocation", 0));
        GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ball(next).getLayoutParams();
        assertEquals(FloatBallCfg.Gravity.RIGHT_TOP.getGravity(), lp.gravity);
        assertEquals(120 - ball.getHeight() / 2, lp.topMargin);
        next.finish();
    }

    private static void drag(View ball, int action, float x, float y) {
        ball.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void webPagesOpenTheirConfiguredLinks() throws Exception {
        SlideViewActivity center = openCenter();
        assertTrue(view(center, "ll_user_center_hot_event").getBackground() instanceof StateListDrawable);
        click(center, "ll_user_center_hot_event");
        assertEquals(server.origin() + "/page/hot_activity.html",
                shadowOf(center).getNextStartedActivity().getStringExtra("url"));
        click(center, "ll_user_center_customer_service");
        BSSDKWebViewActivity page = startNext(center, BSSDKWebViewActivity.class);
        assertEquals(server.origin() + "/page/customer_service.html", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void rejectedTokenDisablesSwitchAccount() throws Exception {
        logIn(newAccount()).performClick();
        AccountUtils.saveUserInfo("expired", account.guid, account.name);
        SlideViewActivity center = startNext(game, SlideViewActivity.class);
        later(100);
        waitFor(() -> !view(center, "btn_user_center_switch_account").isEnabled());
        assertEquals("Login expired, please log in again", toast());
        assertEquals("", text(center, "tv_user_center_userid"));
    }

    @Test
    public void switchAccountLogsOutOnConfirmOnly() throws Exception {
        SlideViewActivity center = openCenter();
        Dialog dialog = switchAccountDialog(center);
        dialog.findViewById(id(center, "btn_switch_account_cancel")).performClick();
        assertFalse(dialog.isShowing());
        dialog = switchAccountDialog(center);
        dialog.findViewById(id(center, "iv_switch_account_close")).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.events.contains(13));
        dialog = switchAccountDialog(center);
        dialog.findViewById(id(center, "btn_switch_account_confirm")).performClick();
        assertTrue(game.events.contains(13));
        assertFalse(BSSDK.getInstance().isLogin());
        assertTrue(center.isFinishing());
    }

    private Dialog switchAccountDialog(SlideViewActivity center) {
        click(center, "btn_user_center_switch_account");
        later(350);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void autoLoginSwitchIsReadByTheNextLogin() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "cb_user_center_auto_login");
        assertFalse(SharedPrefUtils.getBooleanWithDefault("bs_auto_login", true));
        int asked = server.requests("/sdk_userinfo").size();
        int checks = server.requests("check_token.html").size();
        game.login();
        waitFor(() -> server.requests("check_token.html").size() > checks);
        assertEquals(asked, server.requests("/sdk_userinfo").size());
    }
}
