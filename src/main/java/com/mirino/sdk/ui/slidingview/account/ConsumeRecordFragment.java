/*
 * Screen listing the account's consumption records page by page. initViews runs findViews,
 * bindListeners and loadData in that order: the views and adapter must exist before listeners
 * attach, and loadData reads the list's page state. Each request goes through HttpClient to
 * ConsumeRecordCallback, which fills the adapter; ConsumeRecordLoadListener asks for further pages
 * through loadData, and ConsumeRecordItemListener opens a tapped order in PayRecordFragment.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.ui.slidingview.adapter.OrderAdapter;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.customview.BSCustomEmptyView;
import com.mirino.sdk.widget.customview.BSLoadListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 消费明细.
 */

public class ConsumeRecordFragment extends BaseFragment implements View.OnClickListener {



    /**
     * Bundle keys shared by newInstance, which writes the two params, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView backButton;
    /**
     * Package-visible so the callback and listeners in this package can update the list, empty
     * view and adapter directly.
     */
    BSLoadListView recordList;
    BSCustomEmptyView emptyView;

    OrderAdapter adapter;

    private String mParam1;
    private String mParam2;

    public ConsumeRecordFragment() {
        // Required empty public constructor
    }

    public static ConsumeRecordFragment newInstance(String param1, String param2) {
        ConsumeRecordFragment fragment = new ConsumeRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the plain constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        recordList.setLoadListener(new ConsumeRecordLoadListener(this));
        adapter.setOnOrderClickListener(new ConsumeRecordItemListener(this));
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        // getPage moves the page state on as it is read: 1 while refreshing, otherwise one past
        // the previous request, so it must be read exactly once per request.
        params.put("page", "" + recordList.getBsPageBean().getPage());
        params.put("pagesize", "" + recordList.getBsPageBean().pageSize);
        // Token and guid come from the saved account; the reply, success or failure, is handled by
        // ConsumeRecordCallback on this fragment.
        HttpClient.getInstance().url("https://api.gamesdk.example/ucentersdk/orderList.html").params(params).execute(new ConsumeRecordCallback(this));

    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_center_pay_record");
    }

    @Override
    protected void findViews() {
        backButton = findViewByName("tv_pay_record_back");
        recordList= findViewByName("rv_pay_record");
        emptyView =findViewByName("cev_pay_record");
        // The list starts hidden behind the empty view in its loading state; the callback swaps
        // them only once a non-empty first page arrives.
        adapter=new OrderAdapter(activity);
        recordList.setAdapter(adapter);
        recordList.setVisibility(View.GONE);
        emptyView.setEmptyText("暂无消费明细");
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled; it pops the activity's fragment back stack.
        if (backButton != null && v.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        }
    }



    @Override
    public void initViews(View baseView, Bundle savedInstanceState) {
        findViews();
        bindListeners();
        loadData();
    }

}
