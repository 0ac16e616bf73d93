/*
 * Covers the floating ball and the user centre panel it opens. Logging in shows the ball, a click
 * starts SlideViewActivity and hides the ball, and the panel fills its rows from the server's
 * userInfo answer. Other tests drag the ball and read its saved place in a new game activity, or
 * turn off the page links. Others present a token the server never issued, walk the switch-account
 * dialog, or turn off auto login to see what the next login asks of the server. Server flags
 * outlive a test, so a test that changes one puts it back.
 */
package com.mirino.sdk.usercenter;

import android.app.Dialog;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.example.GameActivity;
import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.mirino.sdk.widget.floatball.FloatBallPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ball, the panel's user info, web pages, switch account, auto login. */
public class UserCenterTest extends CenterTestBase {
    /**
     * The gravity a drag to the top right leaves, checked both in the saved hintLocation and in
     * the ball's layout in a new activity.
     */
    private static final int RIGHT_TOP = android.view.Gravity.RIGHT | android.view.Gravity.TOP;

    @Test
    public void ballOpensPanelOncePerSecondWithUserInfo() throws Exception {
        StubServer.Account a = newAccount();
        // One valid and one expired voucher. userInfo counts only unexpired, unused vouchers, so
        // the panel shows 1.
        server.giveVoucher(a.guid, "5.00", LocalDate.now().plusDays(30));
        server.giveVoucher(a.guid, "5.00", LocalDate.now().plusDays(-1));
        server.giveGift(a.guid, "Starter pack", "START1");
        View ball = logIn(a);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Two quick clicks start only one panel; another click starts a panel only after a second
        // has passed.
        ball.performClick();
        ball.performClick();
        SlideViewActivity center = startNext(game, SlideViewActivity.class);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(View.GONE, ball.getVisibility());
        later(100);
        waitFor(() -> account.guid.equals(text(center, "tv_user_center_userid")));
        later(2000); // the login's delayed show of the ball has run
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(account.name, text(center, "tv_user_center_nickname"));
        assertEquals("1张", text(center, "tv_user_center_voucher_num"));
        // A new account starts with a balance of 0, which the panel shows with two decimals.
        assertEquals("0.00元", text(center, "tv_user_center_pay"));
        assertEquals("1个", text(center, "tv_user_center_gift_bag"));
        assertEquals("绑定手机号", text(center, "tv_user_center_bind_or_change_phone"));
        // Without a StateListDrawable background, the name row is drawn as not pressable.
        assertFalse(view(center, "ll_user_center_nickname").getBackground() instanceof StateListDrawable);
        click(center, "ll_user_center_nickname"); // a registered account keeps its name
        assertNull(onTop(center, "et_nick_name"));
        click(center, "ll_user_center_hot_event");
        // Both URLs come from userInfo's sdkConfig, which fills them while pageLinks is on.
        assertEquals(server.origin() + "/page/hot_activity.html", shadowOf(center).getNextStartedActivity().getStringExtra("url"));
        click(center, "ll_user_center_customer_service");
        assertEquals(server.origin() + "/page/customer_service.html", shadowOf(center).getNextStartedActivity().getStringExtra("url"));
        center.finish(); // the back key (Robolectric's onBackPressed skips the activity's finish)
        assertEquals(View.VISIBLE, ball.getVisibility());
        later(1000);
        ball.performClick();
        assertNotNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void recreatedPanelHoldsOneUserCentre() throws Exception {
        logIn(newAccount()).performClick();
        ActivityController<SlideViewActivity> panel = Robolectric.buildActivity(SlideViewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        panel.recreate();
        idle();
        assertEquals(1, ((ViewGroup) view(panel.get(), "fl_slidingview_parent")).getChildCount());
        panel.get().finish();
    }

    @Test
    public void draggedBallKeepsItsPlace() throws Exception {
        View ball = logIn(newAccount());
        // The drag ends 5 px inside the parent's right edge, at y 120.
        int right = ((View) ball.getParent()).getWidth() - 5;
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, right, 120, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right, 120, 0));
        assertEquals(RIGHT_TOP, FloatBallPrefs.getInt(game, "hintLocation", 0));
        GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) ball(next).getLayoutParams();
        assertEquals(RIGHT_TOP, place.gravity);
        // The saved top margin centres the ball on the release point: y 120 less half the ball's
        // height, so 100 for a 40 px ball.
        assertEquals(120 - ball.getHeight() / 2, place.topMargin);
        next.finish();
    }

    @Test
    public void rowsWithoutLinksStayPlainAndToast() throws Exception {
        // With pageLinks off, userInfo sends empty hot event and customer service links.
        server.pageLinks(false);
        try {
            SlideViewActivity center = openCenter();
            assertFalse(view(center, "ll_user_center_customer_service").getBackground() instanceof StateListDrawable);
            click(center, "ll_user_center_hot_event");
            assertEquals("此功能暂未开放", toast());
            click(center, "ll_user_center_customer_service");
            assertNull(shadowOf(center).getNextStartedActivity());
        } finally {
            // The server keeps this flag across tests, so it is restored even when an assertion
            // fails.
            server.pageLinks(true);
        }
    }

    @Test
    public void rejectedTokenDisablesSwitchAccountAndAllowsANewLaunch() throws Exception {
        logIn(newAccount()).performClick();
        // The server never issued the token "expired", so its token check fails with the
        // login-expired message.
        AccountUtils.saveUserInfo("expired", account.guid, account.name);
        SlideViewActivity center = startNext(game, SlideViewActivity.class);
        later(100);
        waitFor(() -> !view(center, "btn_user_center_switch_account").isEnabled());
        assertEquals("Login expired, please log in again", toast());
        assertEquals("", text(center, "tv_user_center_userid"));
        ball(game).performClick();
        assertNotNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void switchAccountLogsOutOnConfirmOnly() throws Exception {
        SlideViewActivity center = openCenter();
        // Cancel and close must not log out: event 13 must stay absent until the confirm button,
        // which comes last in the loop.
        for (String button : new String[]{"btn_switch_account_cancel", "iv_switch_account_close", "btn_switch_account_confirm"}) {
            assertFalse(game.events.contains(13));
            click(center, "btn_user_center_switch_account");
            later(350);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The button id is resolved against the panel's decor view but looked up in the
            // dialog.
            dialog.findViewById(id(center.getWindow().getDecorView(), button)).performClick();
            assertFalse(dialog.isShowing());
        }
        // Only the confirm button logs out, and it also finishes the panel.
        assertTrue(game.events.contains(13));
        assertFalse(BSSDK.getInstance().isLogin());
        assertTrue(center.isFinishing());
    }

    @Test
    public void autoLoginSwitchIsReadByTheNextLogin() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "cb_user_center_auto_login");
        // The switch is stored under bs_auto_login with a default of true, so unchecking it writes
        // false.
        assertFalse(SharedPrefUtils.getBooleanWithDefault("bs_auto_login", true));
        // The request counts are taken before the next login, so only that login's own requests
        // are compared.
        int asked = server.requests("/sdk_userinfo").size();
        int checks = server.requests("check_token.html").size();
        game.login();
        waitFor(() -> game.events.lastIndexOf(4) > game.events.indexOf(4)); // its reply must not reach the next test
        // The next login checks the token once and, with auto login off, does not ask the emulator
        // host.
        assertEquals(checks + 1, server.requests("check_token.html").size());
        assertEquals(asked, server.requests("/sdk_userinfo").size());
    }
}
