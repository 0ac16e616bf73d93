/*
 * Shows a tab of vouchers page by page, with the layout and tab index taken from the
 * UserVoucherTab in BaseTabFragment. It starts with the list hidden and emptyView loading.
 * loadData sends the page bean's page and size plus the tab index. VoucherListFragmentCallback
 * fills or extends the TicketAdapter, and VoucherLoadListener asks for the next page. The fields
 * are package-private so that those two classes can reach them.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.view.View;

import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.login.BaseTabFragment;
import com.mirino.sdk.ui.slidingview.adapter.TicketAdapter;
import com.mirino.sdk.ui.slidingview.tab.UserVoucherTab;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.widget.customview.BSCustomEmptyView;
import com.mirino.sdk.widget.customview.BSLoadListView;

import java.util.HashMap;
import java.util.Map;

public class UserVoucherListFragment extends BaseTabFragment<UserVoucherTab> implements View.OnClickListener {
    TicketAdapter adapter;
    BSCustomEmptyView emptyView;
    BSLoadListView listView;

    private void bindListener() {
        this.listView.setLoadListener(new VoucherLoadListener(this));
    }

    @Override
    public int getLayoutId() {
        return this.tab.layoutId;
    }

    @Override
    protected void findViews() {
        this.listView = findViewByName("lv_user_voucher");
        this.emptyView = findViewByName("cev_user_voucher");
        this.emptyView.setEmptyText("暂无代金券");
        this.adapter = new TicketAdapter(this.activity);
        this.listView.setAdapter(this.adapter);
        // The list stays hidden until VoucherListFragmentCallback receives a non-empty first page.
        this.listView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyView.showLoading();
    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountUtils.getToken());
        map.put("guid", AccountUtils.getGuid());
        map.put("page", this.listView.getBsPageBean().getPage() + "");
        map.put("pagesize", this.listView.getBsPageBean().pageSize + "");
        // Sent as isExpire, taken from the tab's index as a decimal string.
        map.put("isExpire", this.tab.tabIndex + "");
        HttpClient.getInstance().url("https://api.example/ucentersdk/ticketList.html").params(map).execute(new VoucherListFragmentCallback(this));
    }

    @Override
    public void initViews(final View view, final Bundle bundle) {
        // findViews must run first, because bindListener and loadData both read listView.
        findViews();
        bindListener();
        loadData();
    }

    @Override
    public void onClick(final View view) {
    }
}
