package com.mirino.sdk.usercenter;

import android.app.Dialog;
import android.view.ViewGroup;

import com.mirino.sdk.ui.slidingview.SlideViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import paychannel.PayChannelActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recharge centre, paid by QR code (emulator present) or through the pay channel. */
public class RechargeTest extends CenterTestBase {

    private SlideViewActivity openRecharge() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "ll_user_center_pay");
        // The 6.00 is the server's first goods, 6 coins with no discount. There are two pay types
        // because payChannelList leaves out the balance channel unless use_type is 2.
        waitFor(() -> "确认支付 6.00元".equals(text(center, "btn_pay_center_confirm"))
                && ((ViewGroup) view(center, "gv_pay_center_type")).getChildCount() == 2);
        return center;
    }

    @Test
    public void qrCodeRechargePollsUntilPaid() throws Exception {
        SlideViewActivity center = openRecharge();
        click(center, "btn_pay_center_confirm");
        waitForEvent(7);
        Map<String, String> order = last("createRechargeOrder.html");
        // The first goods is the one chosen, so goods_id 1 goes with its price.
        assertEquals("1", order.get("goods_id"));
        assertEquals("6.00", order.get("custom_price"));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("请使用支付宝扫码支付", text(qr.getWindow().getDecorView(), "tv_pay_qrcode_price_title"));
        // Once the order is paid, rechargeOrderStatus answers status 2 with "Payment successful".
        // pay() adds the order's 6.00 to the balance, and BigDecimal keeps the two decimals, so
        // the balance reads 6.00.
        server.markPaid(server.lastOrderNo());
        later(4000);
        waitFor(() -> !qr.isShowing());
        assertEquals("Payment successful", toast());
        later(200);
        waitForPage(center, "ll_user_center_nickname");
        assertEquals("6.00", account.balance.toPlainString());
    }

    @Test
    public void typedAmountReplacesGoodsAndQrTimesOut() throws Exception {
        SlideViewActivity center = openRecharge();
        type(center, "et_pay_center_price", "15");
        click(center, "btn_pay_center_confirm");
        waitForEvent(7);
        Map<String, String> order = last("createRechargeOrder.html");
        // A typed amount sends goods_id -1, which matches no goods, so the server uses
        // custom_price 15.00.
        assertEquals("-1", order.get("goods_id"));
        assertEquals("15.00", order.get("custom_price"));
        Dialog qr = ShadowDialog.getLatestDialog();
        // The order is never marked paid. Thirty steps of the 4000 ms used above run until the
        // dialog gives up with the timeout toast.
        later(4000 * 30);
        waitFor(() -> !qr.isShowing());
        assertEquals("支付超时", toast());
        click(center, "tv_pay_record");
        waitForPage(center, "payrecordTitle");
    }

    @Test
    public void payChannelAnswersUnpaidThenPaid() throws Exception {
        // Without the emulator, the order goes to the pay channel app instead of a QR code.
        emulator = false;
        SlideViewActivity center = openRecharge();
        click(center, "btn_pay_center_confirm");
        waitForEvent(7);
        payThroughChannel();
        assertTrue(game.events.contains(11));
        assertEquals("Alipay: order not paid", toast());
        PayChannelActivity.payNextOrder();
        click(center, "btn_pay_center_confirm");
        // The second confirm makes a new order, so lastOrderNo names it when it is marked paid
        // before the channel runs.
        waitFor(() -> Collections.frequency(game.events, 7) == 2);
        server.markPaid(server.lastOrderNo());
        payThroughChannel();
        waitForPage(center, "ll_user_center_nickname");
        // The callback sends the order number as payData; the server accepts either the number or
        // the QR URL.
        assertEquals(server.lastOrderNo(), last("aliAppCallback.html").get("payData"));
        assertEquals("Payment successful", toast());
    }

    /** The pay channel app takes the order; its answer comes back through the game's activity. */
    private void payThroughChannel() {
        // Other activities may be started for result first, so they are skipped until the pay
        // channel's request comes up.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        while (!request.intent.getComponent().getClassName().equals(PayChannelActivity.class.getName())) {
            request = shadowOf(game).getNextStartedActivityForResult();
        }
        PayChannelActivity channel = Robolectric.buildActivity(PayChannelActivity.class, request.intent).setup().get();
        shadowOf(game).receiveResult(request.intent, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        idle();
    }
}
