/*
 * Drives the user centre's list screens against the stub server. Each test seeds a fresh account
 * through StubServer with vouchers, gift bags or orders, then opens the panel and waits for the
 * first page. It then fakes a scroll to the bottom to pull the next page and checks the rows,
 * request parameters, footer text or empty view. The server's default page size is 10, and every
 * expected count is one more than the rows because each list also counts its footer row.
 */
package com.mirino.sdk.usercenter;

import android.content.ClipboardManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.widget.customview.BSLoadListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vouchers, pay and consumption records, gift bags, their lists paged by 10. */
public class ListPagesTest extends CenterTestBase {

    @Test
    public void vouchersInTwoTabsWithPagingAndRules() throws Exception {
        StubServer.Account a = newAccount();
        for (int i = 1; i <= 15; i++) {
            // Vouchers 1 to 12 end in 30 days and vouchers 13 to 15 ended yesterday. The server's
            // ticketList splits them on end date against today, so the valid tab gets 12 and the
            // expired tab gets 3.
            server.giveVoucher(a.guid, "5.00", LocalDate.now().plusDays(i <= 12 ? 30 : -1));
        }
        SlideViewActivity center = openCenter(a);
        click(center, "ll_user_center_voucher");
        ViewPager pager = view(center, "vs_user_voucher");
        ListView valid = list(pager.getChildAt(0)), expired = list(pager.getChildAt(1));
        // The two tabs load on their own, so the test waits on their sum: 10 valid (the first page
        // of 12) plus 3 expired, plus one footer row in each list, makes 15.
        waitFor(() -> valid.getCount() + expired.getCount() == 10 + 3 + 2);
        // Page 2 of the valid list holds vouchers 11 and 12, which brings it to 12 rows plus the
        // footer.
        scrollToEnd(valid);
        waitFor(() -> valid.getCount() == 12 + 1);
        assertEquals("2", last("ticketList.html").get("page"));
        // With the second and last page in (the server's totalPage is 2), the footer shows the
        // end-of-list text.
        assertEquals("不要再拉啦~(/≧▽≦)/", text(valid, "tv_footer"));
        click(center, "tv_user_voucher_service_regulations");
        // The rules open in a popup whose second child holds the server's voucher rule text. Its
        // HTML tags are gone, so the first paragraph's words lead.
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertTrue(((TextView) ((ViewGroup) rules.getContentView()).getChildAt(1)).getText().toString().startsWith("1. A voucher"));
    }

    /**
     * Both game orders are paid on the same day, and the server's orderList groups paid orders by
     * game id and day, so the days list has one row. That row's look button asks searchOrderInfo
     * for the game and date, and the answer holds both orders.
     */
    @Test
    public void consumptionRecordsOpenTheDayDetail() throws Exception {
        StubServer.Account a = newAccount();
        // Orders go through createOrder.html at 6.00 × 1. Only paid orders are listed, and the
        // server files every game order under game 1001, named Demo Game.
        paidOrders(a, "createOrder.html", 2, "goods_price", "6.00", "goods_nums", "1", "pay_type", "1");
        SlideViewActivity center = openCenter(a);
        click(center, "ll_user_center_pay_record");
        ListView days = onTop(center, "rv_pay_record");
        waitFor(() -> days.getCount() == 1 + 1);
        row(days, 0).findViewById(id(days, "tv_item_pay_record_look")).performClick();
        idle();
        // The day's detail appears in a list with the same id, so the list is looked up again
        // rather than reusing days.
        ListView orders = onTop(center, "rv_pay_record");
        waitFor(() -> orders.getCount() == 2 + 1);
        assertEquals("1001", last("searchOrderInfo.html").get("game_id"));
        assertEquals("Demo Game", text(row(orders, 0), "tv_item_pay_record_game_name"));
    }

    /**
     * The server makes recharge orders with an empty game name, so the row's game-name line is
     * hidden. Twelve orders need two pages: 10 rows, then 2 more.
     */
    @Test
    public void rechargeRecordsPagedWithoutGameName() throws Exception {
        StubServer.Account a = newAccount();
        paidOrders(a, "createRechargeOrder.html", 12, "custom_price", "6", "payType", "1");
        SlideViewActivity center = openCenter(a);
        click(center, "ll_user_center_pay_record2");
        ListView recharges = onTop(center, "rv_pay_record");
        waitFor(() -> recharges.getCount() == 10 + 1);
        scrollToEnd(recharges);
        waitFor(() -> recharges.getCount() == 12 + 1);
        assertEquals(View.GONE, row(recharges, 0).findViewById(id(recharges, "ll_item_pay_record_game_name")).getVisibility());
    }

    @Test
    public void emptyListShowsItsEmptyView() throws Exception {
        // No gift bag is given here, so myGiftList answers an empty data list. The panel must then
        // show its empty image and text and hide the loading spinner.
        SlideViewActivity center = openCenter();
        click(center, "ll_user_center_gift_bag");
        View empty = onTop(center, "cev_gift_bag");
        waitFor(() -> empty.findViewById(id(empty, "empty_img")).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(id(empty, "pb_loading")).getVisibility());
        assertEquals("暂无礼包数据", text(empty, "empty_text"));
    }

    @Test
    public void giftBagDetailCopiesTheCode() throws Exception {
        StubServer.Account a = newAccount();
        for (int i = 1; i <= 12; i++) {
            // The gift bags get ids G<guid>-1 to G<guid>-12 in order, holding CODE1 to CODE12.
            server.giveGift(a.guid, "Gift bag " + i, "CODE" + i);
        }
        SlideViewActivity center = openCenter(a);
        click(center, "ll_user_center_gift_bag");
        ListView gifts = onTop(center, "rv_gift_bag");
        waitFor(() -> gifts.getCount() == 10 + 1);
        scrollToEnd(gifts);
        waitFor(() -> gifts.getCount() == 12 + 1);
        // Row 11, counted from 0, is the twelfth gift, which only arrives with the second page.
        row(gifts, 11).findViewById(id(gifts, "ll_gift_bag_body_root")).performClick();
        waitFor(() -> onTop(center, "ll_gift_bag_details_parent").getVisibility() == View.VISIBLE);
        // The detail request names that gift's id. The server answers with the gift's code in
        // nums, and the detail page shows that code.
        assertEquals("G" + account.guid + "-12", last("giftDetail.html").get("gid"));
        String code = text(center, "tv_gift_bag_details_num");
        assertEquals("CODE12", code);
        click(center, "tv_gift_bag_details_copy");
        assertEquals(code, center.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板~", toast());
    }

    /**
     * Both voucher tabs hold a list with the same id, so the search starts at the tab's own view
     * to get that tab's list and not the other one.
     */
    private static ListView list(View tab) {
        return tab.findViewById(id(tab, "lv_user_voucher"));
    }

    /** Scrolls the list to its end and lets it rest there, as a fling to the bottom does. */
    private static void scrollToEnd(ListView list) {
        // The list's own scroll callbacks are called directly; the cast requires BSLoadListView to
        // be its own scroll listener.
        AbsListView.OnScrollListener scroll = (BSLoadListView) list;
        // A first visible index of 0 with a visible count equal to the total count puts every row,
        // footer included, on screen. With 11 rows the call is onScroll(list, 0, 11, 11).
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse. Clicks on that row run the
     * listeners the adapter set in getView, not those of the row on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
