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

public class PayRecordFragment2 extends BaseFragment implements View.OnClickListener {



    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView backButton;
    BSLoadListView recordList;
    BSCustomEmptyView emptyView;

    OrderAdapter adapter;

    PayRecordFragment2 self;

    private String mParam1;
    private String mParam2;

    public PayRecordFragment2() {
        // Required empty public constructor
    }

    public static PayRecordFragment2 newInstance(String param1, String param2) {
        PayRecordFragment2 fragment = new PayRecordFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self=this;
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        recordList.setInterface(new PayRecordLoadListener(this));
        adapter.setOnOrderClickListener(new PayRecordItemListener(this));
    }

    @Override
    protected void onRetry() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        params.put("page", "" + recordList.getBsPageBean().getPage());
        params.put("pagesize", "" + recordList.getBsPageBean().pageSize);
        HttpClient.getInstance().url("https://api.gamesdk.example/ucentersdk/orderList.html").params(params).execute(new PayRecordCallback3(this));

    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_center_pay_record");
    }

    @Override
    protected void onLeave() {
        backButton = findViewByName("tv_pay_record_back");
        recordList= findViewByName("rv_pay_record");
        emptyView =findViewByName("cev_pay_record");
        adapter=new OrderAdapter(activity);
        recordList.setAdapter(adapter);
        recordList.setVisibility(View.GONE);
        emptyView.setEmptyText("暂无消费明细");
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
    }


    @Override
    public void onClick(View v) {
        if (backButton != null && v.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        }
    }



    @Override
    public void initViews(View baseView, Bundle savedInstanceState) {
        onLeave();
        bindListeners();
        onRetry();
    }

}
