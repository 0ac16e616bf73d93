/*
 * Shows the account's paged payment records in one of two modes, chosen by whether the game_id
 * argument is empty. With no game id it lists recharge records; with one it searches that game's
 * orders for the given pay time, and it retitles the screen and the empty text. gameId must be
 * read from the arguments before findViews and loadData run, because both branch on it. Requests
 * carry token, guid and the list's current page and page size. Their callbacks and the load
 * listener receive this fragment and use the package-visible list, empty view and adapter.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.ui.slidingview.adapter.PayRecordAdapter;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.customview.BSCustomEmptyView;
import com.mirino.sdk.widget.customview.BSLoadListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值记录/消费明细界面
 */
public class PayRecordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys shared by newInstance, which writes the arguments, and onCreate, which reads them back.
     */
    private static final String ARG_GAME_ID = "game_id";
    private static final String ARG_PAY_TIME = "pay_time";
    private static final String ARG_ORDER_TYPE = "order_type";

    private TextView backButton;
    private TextView titleView;
    BSLoadListView recordList;
    BSCustomEmptyView emptyView;
    PayRecordAdapter adapter;

    /**
     * Null or empty selects recharge-record mode; any non-empty value selects per-game order
     * search.
     */
    private String gameId;
    /**
     * Sent as recharge_date, and only in order-search mode.
     */
    private String payTime;

    public PayRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Looks up the views, sets the empty text and builds the adapter. It must run before
     * bindListeners and loadData, which use these views.
     */
    @Override
    protected void findViews() {           //初始化控件
        backButton = findViewByName("tv_pay_record_back");
        recordList = findViewByName("rv_pay_record");
        emptyView = findViewByName("cev_user_voucher");
        titleView = findViewByName("payrecordTitle");
        // Defaults are the recharge-mode texts, overwritten just below when a game id is present.
        // The title is changed only if the layout has that view.
        emptyView.setEmptyText("暂无充值记录");
        if (titleView!=null&&!TextUtils.isEmpty(gameId)){
            titleView.setText("消费明细");
            emptyView.setEmptyText("暂无消费明细");
        }
        // The list starts in the loading state before loadData issues the first request.
        emptyView.showLoading();

        // The adapter flag is true in recharge mode and false in order-search mode.
        adapter = new PayRecordAdapter(activity, TextUtils.isEmpty(gameId));
        recordList.setAdapter(adapter);
    }

    @Override
    protected void loadData() {    //请求网络数据
        if (TextUtils.isEmpty(gameId)){
            requestPayRecords();
        }else {
            requestSearchedOrders();
        }

    }

    @Override
    public void onClick(View view) {      //SDK内部点击事件
        if (backButton != null && view.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        }
    }

    @Override
    public int getLayoutId() {     //设置当前fragment 所要加载的布局ID
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_pay_record");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {           //获取外部传过来的参数
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = getArguments().getString(ARG_GAME_ID);
            payTime = getArguments().getString(ARG_PAY_TIME);

        }
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param gameId Game id.
     * @param payTime Pay time.
     * @return A new instance of fragment PayRecordFragment.
     */
    public static PayRecordFragment newInstance(String gameId, String payTime) {
        PayRecordFragment fragment = new PayRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GAME_ID, gameId);
        args.putString(ARG_PAY_TIME, payTime);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {            //初始化控件
        findViews();   //初始化控件
        bindListeners();   //绑定点击事件和加载监听
        loadData();  //请求网络数据
    }

    private void bindListeners() {           //绑定点击事件和加载监听
        backButton.setOnClickListener(this);
        // Load events from recordList go to a listener holding this fragment.
        recordList.setLoadListener(new PayListLoadListener(this));
    }


    private void requestPayRecords() {
        Map<String, String> payParamMap = new HashMap<>();
        payParamMap.put("token", AccountUtils.getToken());
        payParamMap.put("guid", AccountUtils.getGuid());
        // Page number and size are read from the list's page bean at call time, so each call
        // requests whatever page that bean currently holds.
        payParamMap.put("page", recordList.getBsPageBean().getPage() + "");
        payParamMap.put("pagesize", recordList.getBsPageBean().pageSize + "");
        HttpClient.getInstance().url("https://api.example/ucentersdk/rechargeOrderList.html")
                .params(payParamMap)
                .execute(new RechargeRecordCallback( this));
    }

    private void requestSearchedOrders() {
        Map<String, String> payParamMap = new HashMap<>();
        payParamMap.put("token", AccountUtils.getToken());
        payParamMap.put("guid", AccountUtils.getGuid());
        // Unlike the recharge request, this one adds the game id and pay-time filters to the same
        // token, guid and paging fields.
        payParamMap.put("game_id", gameId);
        payParamMap.put("recharge_date", payTime);
        payParamMap.put("page", recordList.getBsPageBean().getPage() + "");
        payParamMap.put("pagesize", recordList.getBsPageBean().pageSize + "");
        HttpClient.getInstance().url("https://api.example/ucentersdk/searchOrderInfo.html")
                .params(payParamMap)
                .execute(new SearchOrderCallback(this));
    }
}
