/*
 * Lists the user's payment vouchers and returns a choice to the fragment that opened it. initViews
 * reads the current ticket id from the arguments, then findViews builds the adapter with that id
 * and shows the loading state. loadData requests the first page, and TicketListCallback fills the
 * list. A pick goes through TicketPickListener to returnResult, which calls the target fragment's
 * onActivityResult directly.
 */
package com.mirino.sdk.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.pay.voucher.VoucherAdapter;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ScreenUtils;
import com.mirino.sdk.widget.Tooltip;
import com.mirino.sdk.widget.customview.BSCustomEmptyView;
import com.mirino.sdk.widget.customview.BSLoadListView;

import java.util.HashMap;
import java.util.Map;

public class VoucherFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_TICKET_ID = "mPayTicketId";
    private ImageView backButton;
    private ImageView closeView;
    private TextView regulationsView;
    /**
     * Also supplies the page and page size for the list request.
     */
    BSLoadListView ticketList;
    BSCustomEmptyView emptyView;
    private String ticketId;
    VoucherAdapter voucherAdapter;

    private void bindListeners() {
        backButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        regulationsView.setOnClickListener(this);
        voucherAdapter.setOnVoucherSelectedListener(new TicketPickListener(this));
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_pay_vouchers");
    }

    @Override
    protected void findViews() {
        backButton = findViewByName("iv_pay_vouchers_back");
        closeView = findViewByName("iv_pay_vouchers_close");
        regulationsView = findViewByName("tv_pay_vouchers_service_regulations");
        ticketList = findViewByName("lv_pay_vouchers");
        emptyView = findViewByName("cev_pay_vouchers");
        // The existing comment gives the text's meaning.
        emptyView.setEmptyText("\u6682\u65e0\u4ee3\u91d1\u5238");//暂无代金券
        ImageView emptyImg = emptyView.getEmptyImg();
        // The cast requires the empty image to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyImg.getLayoutParams();
        // Pushes the empty-state image 60 dp down from the top.
        params.topMargin = ScreenUtils.dpToPx(60.0F);
        emptyImg.setLayoutParams(params);
        // ticketId must be read before this, which initViews does before calling findViews.
        voucherAdapter = new VoucherAdapter(activity, ticketId);
        ticketList.setAdapter(voucherAdapter);
        // The list stays hidden and the empty view shows loading until TicketListCallback replaces
        // that state.
        ticketList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        // Page and page size come from the list's own page bean, so the request matches the list's
        // paging state.
        params.put("page", ticketList.getBsPageBean().getPage() + "");
        params.put("pagesize", ticketList.getBsPageBean().pageSize + "");
        HttpClient.getInstance().url("https://api.example/ordersdk/payTicketList.html").params(params).execute(new TicketListCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (backButton != null && v.getId() == backButton.getId()) {
            // Back returns to the pay screen, while close ends the whole activity.
            fragmentManagerOf(activity).popBackStack();
        } else if (closeView != null && v.getId() == closeView.getId()) {
            activity.finish();
        } else if (regulationsView != null && v.getId() == regulationsView.getId()) {
            new Tooltip(activity, 1).show(regulationsView, "");
        }
    }

    /**
     * Only ticketId is stored; param2 is ignored.
     */
    public static VoucherFragment newInstance(String ticketId, String param2) {
        VoucherFragment fragment = new VoucherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TICKET_ID, ticketId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // getArguments is not null-checked, so the fragment must be created through newInstance.
        ticketId = getArguments().getString(ARG_TICKET_ID);
        findViews();
        bindListeners();
        loadData();
    }

    final void returnResult(int resultCode, String ticketId, String ticketPrice, String ticketName) {
        // Without a target fragment there is no one to tell, so the result is dropped.
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("payTicketId", ticketId);
        intent.putExtra("payTicketPrice", ticketPrice);
        intent.putExtra("payTicketPrice", ticketPrice);
        intent.putExtra("payTicketName", ticketName);
        // The target's onActivityResult is called directly with its own request code and not
        // routed through the activity.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }
}
