/*
 * Lists the user's gift packs page by page. findViews puts emptyView into loading and attaches a
 * GiftListAdapter. bindListeners wires back navigation, load-more and row taps, and loadData
 * requests the page described by the list's page bean. GiftListCallback fills or extends the
 * adapter, GiftListLoadListener turns load-more into another loadData call, and
 * GiftItemClickListener opens the detail screen. All three reach the package-private fields
 * directly.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.ui.slidingview.adapter.GiftListAdapter;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.customview.BSCustomEmptyView;
import com.mirino.sdk.widget.customview.BSLoadListView;

import java.util.HashMap;
import java.util.Map;

public class GiftListFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Package-private, like emptyView and listView, so that the callback and listeners can reach
     * them.
     */
    GiftListAdapter adapter;
    private TextView backButton;
    private String firstArg;
    BSCustomEmptyView emptyView;
    BSLoadListView listView;
    private String secondArg;

    private void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.listView.setLoadListener(new GiftListLoadListener(this));
        this.adapter.setOnGiftClickListener(new GiftItemClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this.activity, "bssdk_fragment_gift_bag");
    }

    @Override
    protected void findViews() {
        this.backButton = findViewByName("tv_gift_bag_back");
        this.listView = findViewByName("rv_gift_bag");
        this.emptyView = findViewByName("cev_gift_bag");
        this.emptyView.setEmptyText("暂无礼包数据");
        this.emptyView.showLoading();
        // The adapter must exist before bindListeners sets its click listener, so this has to stay
        // in findViews.
        this.adapter = new GiftListAdapter(this.activity);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountUtils.getToken());
        map.put("guid", AccountUtils.getGuid());
        // The page number and size come from the list's page bean, so the same method serves the
        // first load and every load-more.
        map.put("page", this.listView.getBsPageBean().getPage() + "");
        map.put("pagesize", this.listView.getBsPageBean().pageSize + "");
        HttpClient.getInstance().url("https://api.example/ucentersdk/myGiftList.html").params(map).execute(new GiftListCallback(this));
    }

    @Override
    public void onClick(final View view) {
        if (this.backButton != null && view.getId() == this.backButton.getId()) {
            fragmentManagerOf(this.activity).popBackStack();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.firstArg = getArguments().getString(ARG_PARAM1);
            this.secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    public static GiftListFragment newInstance(final String param1, final String param2) {
        GiftListFragment fragment = new GiftListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(final View view, final Bundle savedInstanceState) {
        findViews();
        // bindListeners needs the listView and adapter that findViews creates.
        bindListeners();
        loadData();
    }
}
