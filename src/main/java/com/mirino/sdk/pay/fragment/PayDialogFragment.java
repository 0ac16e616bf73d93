/*
 * Shows a payment sheet for one purchase described by a string map: it totals goods price times
 * quantity, lets the user pick a voucher and a pay channel, and submits an order. initViews must
 * set price before findViews writes it into the labels; bindListeners then wires the views, and
 * loadData starts the user-info request. Voucher choice goes through VoucherFragment, which writes
 * back into selectedTicketId, ticketPrice and ticketName via onActivityResult. For QR payment this
 * screen is hidden while order status checks run through the shared handler; app payments are
 * settled through handlePayResult.
 */
package com.mirino.sdk.pay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.SdkConstants;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.ui.slidingview.adapter.PayTypeAdapter;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.LogUtils;
import com.mirino.sdk.utils.NumberUtils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PayDialogFragment extends BaseFragment implements View.OnClickListener {

    private final static String ARG_PAY_MAP = "mPayMap";
    /**
     * Selects the delayed polling request in queryOrderStatus; mode 1 is the single immediate
     * query.
     */
    private final static int MODE_POLL = 0;
    private static final int POLL_DELAY_MS = 2000;

    /**
     * Total for the order, goods_price multiplied by goods_nums, or zero when those are missing or
     * not numeric.
     */
    BigDecimal price;
    private ImageView closeButton;
    private TextView payMoneyView;
    TextView voucherMoneyView;
    TextView voucherPriceView;
    TextView voucherNameView;
    private TextView selectVoucherView;
    private TextView balanceView;
    ProgressBar loadingBar;
    private TextView serviceView;
    GridView channelGrid;
    PayTypeAdapter channelAdapter;
    Button payButton;
    private HashMap<String, String> extraParams;
    private VoucherFragment voucherFragment;
    /**
     * Sent as pay_type by createOrder; stays empty until a channel selection sets it.
     */
    String payType = "";
    String useBalance;
    String selectedChannel;
    /**
     * Reset to 30 each time the QR dialog opens.
     */
    int countdown = 30;
    /**
     * Shared with scheduleStatusCheck, which queues what=0 messages carrying the order number.
     */
    Handler handler = new CountdownHandler(this);
    /**
     * Empty means no voucher is applied; sent as prop_id when the order is created.
     */
    private String selectedTicketId = "";
    String ticketPrice = "0";
    String ticketName = "";

    private void fetchUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        // The response is handled by BalanceCallback, which holds this fragment.
        HttpClient.getInstance().url("https://api.example/ucentersdk/userRowInfo.html").params(params).execute(new BalanceCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK reply changes the voucher state; any other result code keeps the
            // current voucher.
            selectedTicketId = data.getStringExtra("payTicketId");
            // A missing or empty price falls back to "0", so ticketPrice always holds a string.
            ticketPrice = TextUtils.isEmpty(data.getStringExtra("payTicketPrice")) ? "0" : data.getStringExtra("payTicketPrice");
            ticketName = data.getStringExtra("payTicketName");
        }
    }

    @Override
    public void onClick(View v) {
        if (closeButton != null && v.getId() == closeButton.getId()) {
            EventTracker.getInstance().post(9, /*关闭支付窗口*/"\u5173\u95ed\u652f\u4ed8\u7a97\u53e3");
            activity.finish();
        } else if (selectVoucherView != null && v.getId() == selectVoucherView.getId()) {
            // The current ticket id is passed so the voucher list is built with the present
            // choice.
            voucherFragment = VoucherFragment.newInstance(selectedTicketId, "");
            // The 1010 request code links this fragment as target, which lets VoucherFragment call
            // back into onActivityResult.
            voucherFragment.setTargetFragment(this, 1010);
            switchFragment(this, voucherFragment, "fl_sdk_parent");
        } else if (serviceView != null && v.getId() == serviceView.getId()) {
            // the customer service button has no action here
        } else if (voucherNameView != null && v.getId() == voucherNameView.getId()) {
            // Tapping the voucher name removes the voucher: state returns to its defaults and the
            // button shows the undiscounted price again.
            selectedTicketId = "";
            ticketPrice = "0";
            ticketName = "";
            voucherMoneyView.setText("");
            voucherPriceView.setText("");
            voucherNameView.setText("");
            payButton.setText(String.format(getString(ResourceUtils
                            .getStringId(activity, "bssdk_confirm_payment_price_text")),
                    price.toString()));
        } else if (payButton != null && v.getId() == payButton.getId()) {
            createOrder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending message and callback, so no countdown or status check
        // fires after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the sheet is shown again, for example after the voucher list pops back,
        // PriceUpdater runs 400 ms later on a new Handler.
        if (!hidden) {
            new Handler().postDelayed(new PriceUpdater(this), 400);
        }
    }

    final void fetchPayChannels(String accountBalance) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        // A true "bs_login_flag" preference sends "4", while false or an unset flag sends "3".
        params.put("platform_type", SharedPrefUtils.getBooleanWithDefault("bs_login_flag", false) ? "4" : "3");
        params.put("use_type", "2");
        params.put("sdk_source", "2");
        // The balance passed in is handed on to RechargeTypeCallback together with the channel
        // list.
        HttpClient.getInstance().url("https://api.example/ucentersdk/payChannelList.html").params(params).execute(new RechargeTypeCallback(this, accountBalance));
    }

    private View getRootView() {
        // Returns the first child of the activity's content view, which showQrDialog hides while
        // the QR dialog is up.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private class NoOpTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        selectVoucherView.setOnClickListener(this);
        voucherNameView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        // Channel taps go to PayTypeSelectListener rather than to onClick.
        channelAdapter.setOnPayTypeSelectListener(new PayTypeSelectListener(this));
    }

    private void createOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        params.put("pay_type", payType);
        params.put("useAccountBalance", useBalance);
        // extraParams is added after pay_type and useAccountBalance, so a key it shares with them
        // replaces their values.
        params.putAll(extraParams);
        // prop_id is put last, so the selected voucher id always wins over any prop_id in
        // extraParams.
        params.put("prop_id", selectedTicketId);
        HttpClient.getInstance().url("https://api.example/order/createOrder.html").params(params).execute(new CreateOrderCallback(this, activity));
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_pay_dialog");
    }

    @Override
    protected void findViews() {
        closeButton = findViewByName("iv_pay_dialog_close");
        LinearLayout vouchersLayout = findViewByName("layout_pay_dialog_vouchers");
        // In regions starting with "cpsL" or "cpsl" the voucher row is hidden, so no voucher can
        // be chosen there.
        if (SdkConstants.REGION.startsWith("cpsL") || SdkConstants.REGION.startsWith("cpsl")) {
            vouchersLayout.setVisibility(View.GONE);
        } else {
            vouchersLayout.setVisibility(View.VISIBLE);
        }
        voucherNameView = findViewByName("tv_pay_dialog_vouchers_name");
        payMoneyView = findViewByName("tv_pay_dialog_pay_money");
        voucherMoneyView = findViewByName("tv_pay_dialog_vouchers_money");
        voucherPriceView = findViewByName("tv_pay_dialog_vouchers_money2");
        selectVoucherView = findViewByName("tv_pay_dialog_select");
        loadingBar = findViewByName("pb_pay_dialog_type_loading");
        channelGrid = findViewByName("gv_pay_dialog_type");
        channelAdapter = new PayTypeAdapter(activity,2);
        channelGrid.setAdapter(channelAdapter);
        balanceView = findViewByName("tv_pay_dialog_balance");
        serviceView = findViewByName("btn_pay_dialog_customer_service");
        payButton = findViewByName("btn_pay_dialog_pay");
        payButton.addTextChangedListener(new NoOpTextWatcher());
        // Both labels show the price, so price must be set before this method runs.
        payMoneyView.setText(String.format(getString(ResourceUtils.getStringId(activity, "bssdk_price_text")),
                price.toString()));
        payButton.setText(String.format(getString(ResourceUtils.getStringId(activity, "bssdk_confirm_payment_price_text")),
                price.toString()));
    }

    @Override
    protected void loadData() {
        fetchUserInfo();
    }

    final void queryOrderStatus(String bsOrderNo, int mode) {
        Map<String, String> params = new HashMap<>();
        params.put("bs_order_no", bsOrderNo);
        // Mode 0 sends the request after a POLL_DELAY_MS wait and hands it to OrderStatusCallback;
        // any mode other than 0 or 1 sends nothing.
        if (mode == MODE_POLL) {
            HttpClient.getInstance().url("https://api.example/ordersdk/orderStatus.html").params(params).delay(POLL_DELAY_MS).execute(new OrderStatusCallback(this));
        } else if (mode == 1) {
            HttpClient.getInstance().url("https://api.example/ordersdk/orderStatus.html").params(params).execute(new OrderStatusResultCallback(this, activity));
        }
    }

    public static PayDialogFragment newInstance(HashMap<String, String> payParams, String param2) {
        PayDialogFragment fragment = new PayDialogFragment();
        Bundle args = new Bundle();
        // The map is stored as a Serializable, which is why initViews casts it back to HashMap;
        // param2 is not stored.
        args.putSerializable(ARG_PAY_MAP, payParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            extraParams = (HashMap<String, String>) getArguments().getSerializable(ARG_PAY_MAP);
        }
        String goodsPrice = "0";
        if (extraParams != null) {
            try {
                // For example goods_price "6" and goods_nums "3" give the product from
                // NumberUtils.multiply; a null or non-numeric value makes the BigDecimal
                // constructor throw, and goodsPrice stays "0".
                goodsPrice = NumberUtils.multiply(new BigDecimal(extraParams.get("goods_price")), new BigDecimal(extraParams.get("goods_nums")))
                        .toString();
            } catch (Exception e) {
                LogUtils.error("SDKParamKey.GOODSPRICE or SDKParamKey.GOODSNUMS type error");
            }
        }


        if(extraParams == null || TextUtils.isEmpty(goodsPrice)){
            goodsPrice = "0";
        }
        price = new BigDecimal(goodsPrice);

        // findViews, bindListeners and loadData run in that order because listeners need the found
        // views and the labels need price.
        findViews();
        bindListeners();
        loadData();
    }

    final void showQrDialog(final String channel, final String bsOrderNo, final String url, String realAmount) {
        // The countdown restarts for each new QR code.
        countdown = 30;
        getRootView().setVisibility(View.GONE);
        // A zero delay makes the first order-status check run as soon as the handler gets to it.
        scheduleStatusCheck(bsOrderNo, 0);
        final AlertDialog dialog = new AlertDialog.Builder(activity,
                ResourceUtils.getStyleId(activity, "dialog")).create();
        // The dialog can be closed neither by an outside touch nor by back, so only the close
        // icon's listener dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        assert window != null;
        window.setContentView(ResourceUtils.getLayoutId(activity,
                "bssdk_layout_pay_qrcode"));
        ImageView codeImg = window.findViewById(ResourceUtils.getIdId(activity, "iv_pay_qrcode"));
        ImageView closeImg = window.findViewById(ResourceUtils.getIdId(activity, "iv_pay_qrcode_close"));
        TextView channelView = window.findViewById(ResourceUtils.getIdId(activity, "tv_pay_qrcode_price_title"));
        ProgressBar qrLoadingBar = window.findViewById(ResourceUtils.getIdId(activity, "pb_pay_qrcode_loading"));
        qrLoadingBar.setVisibility(View.GONE);
        codeImg.setVisibility(View.VISIBLE);
        String title = activity.getString(ResourceUtils.getStringId(activity, "bssdk_pay_qrcode_price_title"));
        // The channel name is put into the title's format string; a channel other than Alipay or
        // Wechat leaves the title unset.
        if (TextUtils.equals(channel, "Alipay")) {
            channelView.setText(String.format(title, "支付宝"));
        } else if (TextUtils.equals(channel, "Wechat")) { //微信扫码支付
            channelView.setText(String.format(title, "微信"));
        }
        TextView priceView = window.findViewById(ResourceUtils.getIdId(activity, "tv_pay_qrcode_price"));
        TextView pointPriceView = window.findViewById(ResourceUtils.getIdId(activity, "tv_pay_qrcode_price2"));
        // realAmount must contain a decimal point: "12.50" shows "12" here and ".50" on the next
        // line.
        priceView.setText(realAmount.split("\\.")[0]);
        pointPriceView.setText(String.format(".%s", realAmount.split("\\.")[1]));
        Picasso.with(activity).load(url).into(codeImg);
        closeImg.setOnClickListener(new QrCloseClickListener(this, dialog));
        // Any dismissal of the dialog goes through DismissFinishListener.
        dialog.setOnDismissListener(new DismissFinishListener(this));
    }

    /** Ends the pay flow: the pay screen closes. */
    final void finishPay() {
        activity.finish();
    }

    public void scheduleStatusCheck(String bsOrderNo, int delayMillis) {
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = bsOrderNo;
        // Removing pending what=0 messages first keeps at most one status check queued, so each
        // call replaces the previous one.
        handler.removeMessages(message.what);
        handler.sendMessageDelayed(message, delayMillis);
    }

    private void handlePayResult(String channel, String payData, String bsOrderNo) {
        if (TextUtils.equals(channel, "Alipay")) { //支付宝客户端支付
            Map<String, String> params = new HashMap<>();
            params.put("payData", payData);
            // The Alipay payment data is sent to the server, and PaySuccessCallback handles the
            // reply.
            HttpClient.getInstance().url("https://api.example/ucentersdk/aliAppCallback.html").params(params).execute(new PaySuccessCallback(this, activity));
        } else if (TextUtils.equals(channel, "Wechat")) {
            // WeChat results are checked with one immediate status query and not polled.
            queryOrderStatus(bsOrderNo, 1);
        }
    }
}
