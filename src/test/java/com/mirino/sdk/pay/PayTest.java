/*
 * Drives the SDK's pay dialog end to end under Robolectric against the stub server. Each test logs
 * in, opens BSSDKShowActivity through game.pay, then picks a channel or voucher and taps pay. It
 * then checks the event codes the game records, the createOrder parameters the server saw, the
 * toasts, and whether the dialog activity finishes. Helpers move the paused main looper's clock
 * forward so that delayed finishes, status polls and timeouts run at set points, and waitFor loops
 * cover background HTTP work. Channel payments go through PayChannelActivity, whose result
 * answerChannel hands back to the game; QR payments settle when the stub order is marked paid and
 * the queued status poll runs.
 */
package com.mirino.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.env.SdkEnvironment;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paychannel.PayChannelActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestBase {

    @Before
    public void firstChannel() {
        // The remembered channel position is static and lives as long as the JVM, so it is reset
        // before every test; without this, a channel picked in one test would be preselected in
        // the next.
        BSSDKShowActivity.lastPayTypePosition = 0;
    }

    /** Opens the pay dialog and waits for its channels. */
    private BSSDKShowActivity openPay() throws Exception {
        game.pay();
        final BSSDKShowActivity show = startNext(game, BSSDKShowActivity.class);
        // The channel grid fills only after a server answer, so callers never click pay or pick a
        // channel before it has children.
        waitFor(() -> ((GridView) view(show, "gv_pay_dialog_type")).getChildCount() > 0);
        return show;
    }

    private static void pickChannel(Activity show, int position) {
        GridView grid = view(show, "gv_pay_dialog_type");
        // The click goes to the cell's rl_pay_center_type_root view rather than through the grid,
        // and idle then drains the main looper so the selection and any toast it causes are in
        // place before the next assertion.
        grid.getChildAt(position).findViewById(ResourceUtils.getIdId(show, "rl_pay_center_type_root")).performClick();
        idle();
    }

    /** Runs the main looper, its clock moving on, until the game has this event. */
    private void laterEvent(final int code) throws Exception {
        waitFor(() -> {
            // Each check moves the clock 100 ms, so delayed posts such as a finish or a status
            // poll can run between checks until the event code shows up.
            later(100);
            return game.events.contains(code);
        });
    }

    /** Lets the status query already queued go out and its answer come back. */
    private static void nextQueuedPoll() throws Exception {
        // The request count is taken first so that the wait detects one new poll. The 2000 ms step
        // releases the poll already scheduled, the sleep gives its background answer time to
        // arrive, and the last 100 ms step delivers that answer on the main thread.
        final int polls = server.requests("orderStatus.html").size();
        later(2000);
        waitFor(() -> server.requests("orderStatus.html").size() > polls);
        Thread.sleep(300);
        later(100);
    }

    private static void later(int millis) {
        // idleFor runs every task scheduled within the interval and advances the shadow clock by
        // the full amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String toastText() {
        // SDK toasts carry their message in the tv_toast_custom view, so the text is read from the
        // toast's view; with no toast shown this throws a NullPointerException.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(
                ResourceUtils.getIdId(BSSDK.getInstance().getActivity(), "tv_toast_custom"))).getText().toString();
    }

    /** Runs the pay channel the game started and hands its answer back to the game. */
    private void answerChannel() throws Exception {
        waitFor(() -> channelRequest() != null);
        // Taking the request off the queue means a later channelRequest call will not see it
        // again.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        Activity channel = Robolectric.buildActivity(PayChannelActivity.class, request.intent).setup().get();
        // Passes the channel's own result code and data back to the game through receiveResult,
        // the way the system would deliver them to onActivityResult.
        shadowOf(game).receiveResult(request.intent, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        idle();
    }

    private ShadowActivity.IntentForResult channelRequest() {
        ShadowActivity.IntentForResult next = shadowOf(game).peekNextStartedActivityForResult();
        // Drops other activities started for result that sit ahead in the queue, so they cannot
        // hide the channel request; returns null once the queue is empty.
        while (next != null && !next.intent.getComponent().getClassName().equals(PayChannelActivity.class.getName())) {
            shadowOf(game).getNextStartedActivityForResult();
            next = shadowOf(game).peekNextStartedActivityForResult();
        }
        return next;
    }

    /** Picks the voucher at this row of the voucher list and waits for the dialog to show it. */
    private static void pickVoucher(final BSSDKShowActivity show, int row) throws Exception {
        click(show, "tv_pay_dialog_select");
        // Waits for more than row children so that getChildAt(row) exists; the 1000 ms step lets
        // delayed updates run before the price is asserted.
        waitFor(() -> ((ListView) view(show, "lv_pay_vouchers")).getChildCount() > row);
        ((ListView) view(show, "lv_pay_vouchers")).getChildAt(row).performClick();
        later(1000);
    }

    /** The parameters of the last createOrder request the server saw. */
    private static Map<String, String> lastOrder() {
        List<Map<String, String>> all = server.requests("createOrder.html");
        // With no createOrder request recorded, get(-1) throws IndexOutOfBoundsException, so
        // callers must wait for an order first.
        return all.get(all.size() - 1);
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(ResourceUtils.getIdId(dialog.getContext(), name))).getText().toString();
    }

    @Test
    public void payThroughChannel() throws Exception {
        StubServer.Account account = loggedInAccount();
        BSSDKShowActivity show = openPay();
        assertText("¥12.00", show, "tv_pay_dialog_pay_money");
        click(show, "btn_pay_dialog_pay");
        // Without this call the channel answers unpaid, as channelUnpaidFailsWithToast shows, so
        // it must come before answerChannel.
        PayChannelActivity.payNextOrder();
        answerChannel();
        assertEquals(Arrays.asList(1, 7, 10), game.events);
        Map<String, String> order = lastOrder();
        // The first channel, position 0, sends pay_type 1 together with the logged-in account's
        // guid.
        assertEquals("1", order.get("pay_type"));
        assertEquals(account.guid, order.get("guid"));
        // The dialog finishes only after a delay, so the clock moves 1000 ms before isFinishing is
        // checked.
        later(1000);
        assertTrue(show.isFinishing());
    }

    @Test
    public void channelUnpaidFailsWithToast() throws Exception {
        loggedInAccount();
        BSSDKShowActivity show = openPay();
        // With the second channel and no payNextOrder, the channel reports the order unpaid. Its
        // toast is shown, the events end in 11, and only the dialog activity finishes while the
        // game activity stays.
        pickChannel(show, 1);
        click(show, "btn_pay_dialog_pay");
        answerChannel();
        assertEquals("Wechat: order not paid", toastText());
        assertEquals(Arrays.asList(1, 7, 11), game.events);
        assertTrue(show.isFinishing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void balanceChannelNeedsEnoughBalance() throws Exception {
        StubServer.Account account = loggedInAccount();
        BSSDKShowActivity show = openPay();
        pickChannel(show, 2);
        // With no balance, picking the balance channel only shows the shortage toast; the order
        // then goes out with pay_type 1, the same as the first channel.
        assertEquals("余额不足，请充值蓝叠币", toastText());
        click(show, "btn_pay_dialog_pay");
        waitForEvent(7);
        assertEquals("1", lastOrder().get("pay_type"));
        show.finish();

        // A credit of 20 against the 12.00 price leaves 8.00 once the balance payment succeeds,
        // which is checked below.
        server.credit(account.guid, "20");
        show = openPay();
        pickChannel(show, 2);
        click(show, "btn_pay_dialog_pay");
        // The balance path starts no channel activity and completes through delayed looper work,
        // so the clock is advanced until event 10 arrives.
        laterEvent(10);
        // the first 7 is the Alipay order above
        assertEquals(Arrays.asList(1, 7, 7, 10), game.events);
        assertEquals("1", lastOrder().get("useAccountBalance"));
        assertEquals("8.00", account.balance.toPlainString());
        assertTrue(show.isFinishing());
    }

    @Test
    public void voucherLowersPriceAndZeroAmountPays() throws Exception {
        StubServer.Account account = loggedInAccount();
        server.giveVoucher(account.guid, "10.00", LocalDate.now().plusDays(30));
        server.giveVoucher(account.guid, "30.00", LocalDate.now().plusDays(30));
        BSSDKShowActivity show = openPay();
        pickVoucher(show, 0);
        // 12.00 minus the 10.00 voucher in row 0 gives 2.00.
        assertText("确认支付 2.00元", show, "btn_pay_dialog_pay");
        assertText("10.00 off", show, "tv_pay_dialog_vouchers_name");
        // Tapping the chosen voucher's name removes it, and the price goes back to the full 12.00.
        click(show, "tv_pay_dialog_vouchers_name");
        assertText("确认支付 12.00元", show, "btn_pay_dialog_pay");

        click(show, "tv_pay_dialog_select");
        waitFor(() -> view(show, "tv_pay_vouchers_service_regulations").isShown());
        click(show, "tv_pay_vouchers_service_regulations");
        // The regulations link opens a popup window, while the back button closes the voucher list
        // and returns to the dialog.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(show, "iv_pay_vouchers_back");
        later(1000);

        pickVoucher(show, 1);
        // The 30.00 voucher is larger than the 12.00 price, and the amount shown stops at 0.00
        // instead of going below zero. Paying zero still creates an order and ends in event 10
        // without any channel.
        assertText("确认支付 0.00元", show, "btn_pay_dialog_pay");
        click(show, "btn_pay_dialog_pay");
        laterEvent(10);
        assertEquals(Arrays.asList(1, 7, 7, 10), game.events);
        // The order must carry the voucher picked from row 1, not the 10.00 one removed earlier.
        assertEquals("T" + account.guid + "-2", lastOrder().get("prop_id"));
        assertTrue(show.isFinishing());
    }

    @Test
    public void qrDialogPollsUntilPaid() throws Exception {
        loggedInAccount();
        // With bs_login_flag set, paying shows the QR dialog instead of starting a channel
        // activity; both QR tests rely on this.
        SharedPrefUtils.putBoolean("bs_login_flag", true);
        BSSDKShowActivity show = openPay();
        click(show, "btn_pay_dialog_pay");
        // The wait checks for the price view because a different dialog may be the latest one
        // before the QR dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(
                ResourceUtils.getIdId(show, "tv_pay_qrcode_price")) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("请使用支付宝扫码支付", text(qr, "tv_pay_qrcode_price_title"));
        // The price is split into its whole part, 12, and its fraction, .00, in two views.
        assertEquals("12", text(qr, "tv_pay_qrcode_price"));
        assertEquals(".00", text(qr, "tv_pay_qrcode_price2"));
        final int polls = server.requests("orderStatus.html").size();
        later(2000);
        // One poll after 2000 ms finds the order still unpaid, so the dialog stays open.
        waitFor(() -> server.requests("orderStatus.html").size() == polls + 1);
        assertFalse(show.isFinishing());
        server.markPaid(server.lastOrderNo());
        laterEvent(10);
        assertTrue(show.isFinishing());
        // Runs the poll that was already queued when the dialog finished and confirms that it adds
        // no second 10.
        nextQueuedPoll();
        assertEquals(Arrays.asList(1, 7, 10), game.events);
    }

    @Test
    public void qrDialogTimesOutOrCloses() throws Exception {
        loggedInAccount();
        SharedPrefUtils.putBoolean("bs_login_flag", true);
        BSSDKShowActivity show = openPay();
        click(show, "btn_pay_dialog_pay");
        waitForEvent(7);
        // When the order stays unpaid for 60000 ms, the dialog gives up with event 11 and
        // finishes.
        later(60000);
        assertEquals(Arrays.asList(1, 7, 11), game.events);
        assertTrue(show.isFinishing());
        server.markPaid(server.lastOrderNo());
        // Paying late and letting the leftover poll run changes nothing, because polling stopped
        // with the dialog.
        nextQueuedPoll();
        assertEquals(Arrays.asList(1, 7, 11), game.events);

        show = openPay();
        click(show, "btn_pay_dialog_pay");
        // A fourth event means the second order has been placed; closing the QR dialog must then
        // add 9 as the fifth event.
        waitFor(() -> game.events.size() == 4);
        Dialog qr = ShadowDialog.getLatestDialog();
        qr.findViewById(ResourceUtils.getIdId(show, "iv_pay_qrcode_close")).performClick();
        idle();
        assertEquals(9, (int) game.events.get(4));
        assertFalse(qr.isShowing());
        assertTrue(show.isFinishing());
        server.markPaid(server.lastOrderNo());
        nextQueuedPoll();
        // The count is still five after the late payment, so closing the dialog also stopped its
        // polling.
        assertEquals(5, game.events.size());
    }

    @Test
    public void closeRefusalAndRequestError() throws Exception {
        loggedInAccount();
        BSSDKShowActivity show = openPay();
        click(show, "iv_pay_dialog_close");
        // Closing the pay dialog records 9 and finishes it without creating any order.
        assertEquals(Arrays.asList(1, 9), game.events);
        assertTrue(show.isFinishing());

        HashMap<String, String> goods = new HashMap<>();
        goods.put("goods_price", "six");
        goods.put("goods_nums", "1");
        BSSDK.getInstance().pay(game, goods);
        BSSDKShowActivity unpriced = startNext(game, BSSDKShowActivity.class);
        // A goods_price that is not a number shows ¥0, and tapping pay is refused with a toast.
        assertText("¥0", unpriced, "tv_pay_dialog_pay_money");
        waitFor(() -> ((GridView) view(unpriced, "gv_pay_dialog_type")).getChildCount() > 0);
        click(unpriced, "btn_pay_dialog_pay");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid goods_price or goods_nums", toastText());

        System.setProperty("bssdk.server", "http://127.0.0.1:1");
        // setup is run again so the new origin takes effect; the finally block restores the stub
        // origin and setup so that later tests reach the stub server again.
        SdkEnvironment.setup();
        try {
            click(unpriced, "btn_pay_dialog_pay");
            waitForEvent(8);
            // Once event 8 arrives, no dialog is left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("bssdk.server", server.origin());
            SdkEnvironment.setup();
        }
        assertEquals(Arrays.asList(1, 9, 8), game.events);
    }

    @Test
    public void payNeedsGoodsAndLogin() throws Exception {
        try {
            // An empty goods map is rejected with IllegalArgumentException.
            BSSDK.getInstance().pay(game, new HashMap<String, String>());
            fail("empty goods accepted");
        } catch (IllegalArgumentException expected) {
        }
        game.pay();
        BSSDKShowActivity show = startNext(game, BSSDKShowActivity.class);
        // Looking up iv_bs_login_close checks that paying without a login opened the login page
        // instead of the pay dialog.
        view(show, "iv_bs_login_close");
    }
}
