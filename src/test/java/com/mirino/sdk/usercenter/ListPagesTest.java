package com.mirino.sdk.usercenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.ui.slidingview.adapter.UserVoucherPagerAdapter;
import com.mirino.sdk.widget.customview.BSLoadListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19, 21, 22: vouchers, pay and consumption records, gift bags; their lists load page by page. */
public class ListPagesTest extends CenterTestBase {

    @Test
    public void vouchersInTwoTabsWithPagingAndRules() throws Exception {
        SlideViewActivity center = openCenter();
        int asked = server.requests("ticketList.html").size();
        click(center, "ll_user_center_voucher");
        UserVoucherPagerAdapter tabs = (UserVoucherPagerAdapter) ((ViewPager) view(center, "vs_user_voucher")).getAdapter();
        BSLoadListView valid = (BSLoadListView) tabs.getItem(0).getView().findViewById(id(center, "lv_user_voucher"));
        BSLoadListView expired = (BSLoadListView) tabs.getItem(1).getView().findViewById(id(center, "lv_user_voucher"));
        waitFor(() -> valid.getCount() == 10 + 1 && expired.getCount() == 3 + 1);
        scrollToEnd(valid);
        waitFor(() -> valid.getCount() == 12 + 1);
        assertEquals("不要再拉啦~(/≧▽≦)/", footer(valid));
        scrollToEnd(valid);
        List<Map<String, String>> asks = server.requests("ticketList.html");
        assertEquals(asked + 3, asks.size());
        assertEquals("2", asks.get(asked + 2).get("page"));
        assertEquals("0", asks.get(asked + 2).get("isExpire"));
        click(center, "tv_user_voucher_service_regulations");
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertTrue(text(rules.getContentView(), 0).contains("A voucher takes its value off one order."));
    }

    @Test
    public void consumptionRecordsOpenTheDayDetail() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "ll_user_center_pay_record");
        BSLoadListView days = (BSLoadListView) page(center).findViewById(id(center, "rv_pay_record"));
        waitFor(() -> days.getCount() == 10 + 1);
        scrollToEnd(days);
        waitFor(() -> days.getCount() == 12 + 1);
        row(days, 0).findViewById(id(center, "tv_item_pay_record_look")).performClick();
        idle();
        Map<String, String> search = last("searchOrderInfo.html");
        assertEquals("1002", search.get("game_id"));
        BSLoadListView orders = (BSLoadListView) page(center).findViewById(id(center, "rv_pay_record"));
        waitFor(() -> orders.getCount() == 1 + 1);
        assertEquals("消费明细", ((TextView) page(center).findViewById(id(center, "payrecordTitle"))).getText().toString());
        assertEquals("Star Quest", text(row(orders, 0), id(center, "tv_item_pay_record_game_name")));
    }

    @Test
    public void rechargeRecordsFitOnePage() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "ll_user_center_pay_record2");
        BSLoadListView list = (BSLoadListView) page(center).findViewById(id(center, "rv_pay_record"));
        waitFor(() -> list.getCount() == 3 + 1);
        assertEquals(View.GONE, row(list, 0).findViewById(id(center, "ll_item_pay_record_game_name")).getVisibility());
        int asked = server.requests("rechargeOrderList.html").size();
        scrollToEnd(list);
        assertEquals(asked, server.requests("rechargeOrderList.html").size());
    }

    @Test
    public void giftBagDetailCopiesTheCode() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "ll_user_center_gift_bag");
        BSLoadListView gifts = (BSLoadListView) page(center).findViewById(id(center, "rv_gift_bag"));
        waitFor(() -> gifts.getCount() == 10 + 1);
        scrollToEnd(gifts);
        waitFor(() -> gifts.getCount() == 12 + 1);
        row(gifts, 11).findViewById(id(center, "ll_gift_bag_body_root")).performClick();
        idle();
        assertEquals(account.guid.isEmpty() ? "" : "G" + account.guid + "-12", last("giftDetail.html").get("gid"));
        waitFor(() -> page(center).findViewById(id(center, "ll_gift_bag_details_parent")).getVisibility() == View.VISIBLE);
        String code = text(center, "tv_gift_bag_details_num");
        assertEquals(12, code.length());
        click(center, "tv_gift_bag_details_copy");
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板~", toast());
    }

    /** Scrolls the list to its end and lets it stop there, as a fling to the bottom does. */
    private static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) list;
        l.onScroll(list, 0, list.getCount(), list.getCount());
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String footer(ListView list) {
        return text(list, id(list.getContext(), "tv_footer"));
    }

    private static String text(View root, int id) {
        TextView view = id == 0 ? (TextView) ((ViewGroup) root).getChildAt(1) : (TextView) root.findViewById(id);
        return view.getText().toString();
    }

    private static Map<String, String> last(String path) {
        List<Map<String, String>> all = server.requests(path);
        return all.get(all.size() - 1);
    }
}
