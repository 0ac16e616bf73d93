/*
 * Runs the recharge screen: it loads the goods list and the pay channels, lets the user pick a
 * goods item or type a custom amount plus a channel, creates an order, then shows a QR dialog
 * while polling the order's status. The listener and callback classes in this package read and
 * write its package-private fields (amount, goodsId, payType, payTypeClassName, the saved
 * selections and the poll countdown), so those fields are the state they share. initViews must run
 * findViews before bindListeners and loadData, since both use the views and adapters it creates.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.ui.slidingview.adapter.PayGoodsAdapter;
import com.mirino.sdk.ui.slidingview.adapter.PayTypeAdapter;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.NumberUtils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PayCenterFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_ACCOUNT_BALANCE = "accountBalance";
    /**
     * Must stay equal to the case PayStatusHandler handles, which is 0.
     */
    private static final int MSG_POLL_STATUS = 0;
    /**
     * Timeout in milliseconds for each silent status poll in queryOrderStatus, equal to the 4000
     * ms gap PayStatusHandler leaves between polls.
     */
    private static final int STATUS_TIMEOUT_MS = 4000;
    /**
     * Channel class name set by PayTypeSelectListener, and showQrDialog picks the dialog title
     * from it.
     */
    String payTypeClassName;
    AlertDialog qrDialog;
    private String userName;
    private String accountBalance;
    private TextView backButton;
    private TextView payRecordButton;
    ProgressBar loadingView;
    GridView payGridView;
    PayGoodsAdapter goodsAdapter;
    private TextView userIdView;
    private TextView moneyView;
    Button confirmButton;
    EditText priceEditText;
    /**
     * Id of the chosen goods item, or "-1" once a custom amount is typed, sent as goods_id.
     */
    String goodsId;
    ProgressBar payTypeLoadingView;
    GridView payTypeGridView;
    PayTypeAdapter payTypeAdapter;
    /**
     * Price sent with the order; it starts as "0" and the goods and custom-amount listeners
     * overwrite it.
     */
    String amount = "0";
    String payType = "";
    /**
     * Polls remaining before PayStatusHandler gives up, and showQrDialog resets it to 30 for each
     * QR dialog.
     */
    int pollsLeft = 30;
    /**
     * Carries the delayed poll messages, and removing its messages is how each path stops polling.
     */
    Handler statusHandler = new PayStatusHandler(this);
    /**
     * Position saved while the goods grid lacks focus, where -1 means none is saved.
     */
    int goodsSelection = -1;
    /**
     * Same as goodsSelection, for the pay-type grid.
     */
    int payTypeSelection = -1;
    /**
     * Set by submitOrder, and once true, later confirm taps return without sending another order.
     */
    Boolean submitting = false;

    /**
     * Requests the channel list for the pay-type grid; platform_type is "4" or "3" depending on a
     * stored login flag, and an unset flag gives "3".
     */
    private void loadPayChannels() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        params.put("platform_type", SharedPrefUtils.getBooleanWithDefault("bs_login_flag", false) ? "4" : "3");
        params.put("use_type", 1 + "");
        HttpClient.getInstance()
                .url("https://pay.example/ucentersdk/payChannelList.html")
                .params(params)
                .execute(new RechargeTypeCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Views are null until findViews binds them, so each is checked before its id is compared.
        if (backButton != null && v.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        } else if (payRecordButton != null && v.getId() == payRecordButton.getId()) {
            // Opens the order history in the container named fl_slidingview_parent, passing empty
            // arguments.
            switchFragment(this, PayRecordFragment.newInstance("", ""),
                    "fl_slidingview_parent");
        } else if (confirmButton != null && v.getId() == confirmButton.getId()) {
            submitOrder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance, and without them the name and balance stay null.
        if (getArguments() != null) {
            userName = getArguments().getString(KEY_USER_NAME);
            accountBalance = getArguments().getString(KEY_ACCOUNT_BALANCE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending status polls so PayStatusHandler does not run against a fragment whose
        // view is gone.
        statusHandler.removeCallbacksAndMessages(null);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        payRecordButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The confirm button's label is rewritten whenever the amount changes, so this watcher
        // rechecks its enabled state each time.
        confirmButton.addTextChangedListener(new AmountEnableWatcher());
        priceEditText.setOnClickListener(new AmountClickListener(this));
        priceEditText.addTextChangedListener(new AmountTextWatcher(this));
        goodsAdapter.setOnGoodsSelectListener(new GoodsSelectListener(this));
        payTypeAdapter.setOnPayTypeSelectListener(new PayTypeSelectListener(this));
        // The item-selected and focus listeners keep each grid's highlighted position in step with
        // focus changes, using payTypeSelection and goodsSelection as the saved slot.
        payTypeGridView.setOnItemSelectedListener(new PayTypeItemSelectedListener(this));
        payTypeGridView.setOnFocusChangeListener(new PayTypeFocusListener(this));
        payGridView.setOnItemSelectedListener(new GoodsItemSelectedListener(this));
        payGridView.setOnFocusChangeListener(new GoodsFocusListener(this));
    }

    private void submitOrder() {
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        params.put("goods_id", goodsId);
        params.put("goods_nums", "1");
        params.put("custom_price", NumberUtils.round(new BigDecimal(amount), 2).toString());
        params.put("payType", payType);
        HttpClient.getInstance()
                .url("https://pay.example/ucentersdk/createRechargeOrder.html")
                .params(params)
                .execute(new PayBlueStacksCallback(this));
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_pay_center");
    }

    @Override
    protected void findViews() {
        backButton = findViewByName("tv_pay_center_back");
        payRecordButton = findViewByName("tv_pay_record");
        userIdView = findViewByName("tv_pay_center_userid");
        moneyView = findViewByName("tv_pay_center_money");
        payTypeLoadingView = findViewByName("pb_pay_center_type_loading");
        payTypeGridView = findViewByName("gv_pay_center_type");
        loadingView = findViewByName("pb_pay_center_loading");
        payGridView = findViewByName("gv_pay_center");
        priceEditText = findViewByName("et_pay_center_price");
        // Number-only input capped at 9 characters, e.g. at most 999999999.
        priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        priceEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        confirmButton = findViewByName("btn_pay_center_confirm");
        goodsAdapter = new PayGoodsAdapter(activity);
        payGridView.setAdapter(goodsAdapter);
        payTypeAdapter = new PayTypeAdapter(activity, 1);
        payTypeGridView.setAdapter(payTypeAdapter);
        userIdView.setText(userName);
        moneyView.setText(String.format(getLocalizedString("bssdk_center_pay_text"), accountBalance));
    }

    @Override
    protected void loadData() {
        Map<String, String> params;
        params = new HashMap<>();
        params.put("token", AccountUtils.getToken());
        params.put("guid", AccountUtils.getGuid());
        // The goods list and the channel list are requested one after the other without waiting,
        // so their replies can arrive in either order.
        HttpClient.getInstance()
                .url("https://pay.example/ucentersdk/payRechargeGoods.html")
                .params(params)
                .execute(new RechargeGoodsCallback(this));
        loadPayChannels();
    }

    final void scheduleStatusQuery(String orderNo, int delay) {
        // The message is obtained before removeMessages runs, so it is not yet queued and survives
        // that call, which cancels any older pending poll; at most one poll waits at a time.
        Message msg = statusHandler.obtainMessage();
        msg.what = MSG_POLL_STATUS;
        msg.obj = orderNo;
        statusHandler.removeMessages(msg.what);
        statusHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Packs the user name and balance into arguments that onCreate reads back.
     */
    public static PayCenterFragment newInstance(String userName, String accountBalance) {
        PayCenterFragment fragment = new PayCenterFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_NAME, userName);
        args.putString(KEY_ACCOUNT_BALANCE, accountBalance);
        fragment.setArguments(args);
        return fragment;
    }

    final void showQrDialog(String orderId, String qrCode, String amount) {
        // Each dialog gets a fresh countdown of 30 polls and its first poll is queued with no
        // delay, so at 4000 ms apart the last runs about 116 s later.
        pollsLeft = 30;
        scheduleStatusQuery(orderId, 0);
        qrDialog = new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "dialog")).create();
        // Touch outside and back cannot dismiss the dialog, so it closes through the close icon or
        // when a status path dismisses it.
        qrDialog.setCanceledOnTouchOutside(false);
        qrDialog.setCancelable(false);
        qrDialog.show();
        Window window = qrDialog.getWindow();
        // The content view is set on the window after show(), and the views below are looked up
        // from that window.
        window.setContentView(ResourceUtils.getLayoutId(activity, "bssdk_layout_pay_qrcode"));
        ImageView qrCodeImageView = window.findViewById(ResourceUtils.getIdId(activity, "iv_pay_qrcode"));
        ImageView qrCloseImageView = window.findViewById(ResourceUtils.getIdId(activity, "iv_pay_qrcode_close"));
        TextView priceTitleText = window.findViewById(ResourceUtils.getIdId(activity, "tv_pay_qrcode_price_title"));
        ProgressBar loadingView = window.findViewById(ResourceUtils.getIdId(activity, "pb_pay_qrcode_loading"));
        loadingView.setVisibility(View.GONE);
        qrCodeImageView.setVisibility(View.VISIBLE);
        String format = activity.getString(ResourceUtils.getStringId(activity, "bssdk_pay_qrcode_price_title"));
        // Any other channel name leaves the title as the layout's default text.
        if (TextUtils.equals(payTypeClassName, "Alipay")) {
            priceTitleText.setText(String.format(format, "支付宝"));
        } else if (TextUtils.equals(payTypeClassName, "Wechat")) {
            priceTitleText.setText(String.format(format, "微信"));
        }
        TextView priceIntegerText = window.findViewById(ResourceUtils.getIdId(activity, "tv_pay_qrcode_price"));
        TextView priceDecimalText = window.findViewById(ResourceUtils.getIdId(activity, "tv_pay_qrcode_price2"));
        // amount is split at the point, e.g. "12.50" shows "12" and ".50".
        priceIntegerText.setText(amount.split("\\.")[0]);
        priceDecimalText.setText(String.format(".%s", amount.split("\\.")[1]));
        // Picasso loads the qrCode string as the image source into the dialog.
        Picasso.with(activity).load(qrCode).into(qrCodeImageView);
        qrCloseImageView.setOnClickListener(new QrCloseListener(this));
        qrDialog.setOnDismissListener(new QrDismissListener(this));
    }

    @Override
    public void initViews(View parent, Bundle savedInstanceState) {
        findViews();
        bindListeners();
        loadData();
    }

    /**
     * type 0 is the silent repeating poll with a request timeout, type 1 is a single check with a
     * loading dialog that ends polling whatever the status, and other values send nothing.
     */
    void queryOrderStatus(String orderNo, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        if (type == 0) {
            HttpClient.getInstance()
                    .url("https://pay.example/ucentersdk/rechargeOrderStatus.html")
                    .params(params)
                    .timeout(STATUS_TIMEOUT_MS)
                    .execute(new PayStatusCallback(this));
        } else if (type == 1) {
            HttpClient.getInstance()
                    .url("https://pay.example/ucentersdk/rechargeOrderStatus.html")
                    .params(params)
                    .execute(new RechargeStatusCallback(this, activity));

        }
    }

    /**
     * The first channel name posts orderId as payData to the payment callback endpoint, the second
     * confirms through a type 1 status check on orderNo, and any other name does nothing.
     */
    void handlePayCallback(String payChannelName, String orderId, String orderNo) {
        Map<String, String> params;
        params = new HashMap<>();
        params.put("payData", orderId);
        if (TextUtils.equals(payChannelName, "Alipay")) {
            HttpClient.getInstance()
                    .url("https://pay.example/ucentersdk/aliAppCallback.html")
                    .params(params)
                    .execute(new AliPayCallback(this, activity));
        } else if (TextUtils.equals(payChannelName, "Wechat")) {
            queryOrderStatus(orderNo, 1);
        }
    }

    /**
     * Sets the confirm button's enabled state from the shared amount, not from the button text
     * that triggered the change.
     */
    private class AmountEnableWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty amount counts as "0", and compareTo > -1 enables the button for any amount
            // of zero or more, e.g. "0" compares as 0 and enables it.
            BigDecimal bigDecimal = new BigDecimal(TextUtils.isEmpty(amount) ? "0" : amount);
            confirmButton.setEnabled(bigDecimal.compareTo(new BigDecimal("0")) > -1);
        }
    }
}
