/*
 * Shows one gift pack. The header comes from the GiftListEntity.DataBean passed to newInstance,
 * and the detail section from a server request keyed by that bean's id. loadData hides the content
 * and shows loading in emptyView. GiftDetailCallback then either calls showDetail, which fills the
 * views and swaps the content back in, or leaves emptyView showing an error. The copy button puts
 * the text of numText on the clipboard.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.bean.GiftDetailEntity;
import com.mirino.sdk.bean.GiftListEntity;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ClipboardUtils;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ToastUtils;
import com.mirino.sdk.widget.customview.BSCustomEmptyView;
import com.mirino.sdk.widget.customview.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class GiftDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_BEAN = "bean";
    private static final String ARG_SOURCE = "param2";
    private TextView backButton;
    private TextView conText;
    private LinearLayout contentLayout;
    private TextView copyButton;
    /**
     * Package-private so that GiftDetailCallback can put it into the error state.
     */
    BSCustomEmptyView emptyView;
    /**
     * Set only in onCreate from the serialized argument, and read by both loadData and showDetail.
     * The fragment must therefore be built through newInstance before initViews runs.
     */
    private GiftListEntity.DataBean giftBean;
    private TextView detailNameText;
    private TextView nameText;
    private TextView numText;
    private String source;
    private RoundedImageView iconView;
    private TextView ruleText;
    private TextView speciesText;
    private TextView timeText;
    private TextView typeText;

    private void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this.activity, "bssdk_fragment_gift_bag_details");
    }

    @Override
    protected void findViews() {
        this.backButton = findViewByName("tv_gift_bag_details_back");
        this.copyButton = findViewByName("tv_gift_bag_details_copy");
        this.contentLayout = findViewByName("ll_gift_bag_details_parent");
        this.emptyView = findViewByName("cev_gift_bag_details");
        this.iconView = findViewByName("iv_gift_bag_icon");
        this.nameText = findViewByName("tv_gift_bag_name");
        this.typeText = findViewByName("tv_gift_bag_type");
        this.speciesText = findViewByName("tv_gift_bag_species");
        this.detailNameText = findViewByName("tv_gift_bag_details_name");
        this.numText = findViewByName("tv_gift_bag_details_num");
        this.timeText = findViewByName("tv_gift_bag_details_time");
        this.conText = findViewByName("tv_gift_bag_details_con");
        this.ruleText = findViewByName("tv_gift_bag_details_rule");
        this.emptyView.setEmptyText("暂无礼包");
    }

    @Override
    protected void loadData() {
        // The content stays hidden and emptyView shows loading until the callback answers;
        // showDetail reverses both visibilities.
        this.contentLayout.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", AccountUtils.getToken());
        map.put("guid", AccountUtils.getGuid());
        // gid is the id of the bean that was handed to newInstance.
        map.put("gid", this.giftBean.id);
        HttpClient.getInstance().url("https://api.example/ucentersdk/giftDetail.html").params(map).execute(new GiftDetailCallback(this));
    }

    @Override
    public void onClick(final View view) {
        if (this.backButton != null && view.getId() == this.backButton.getId()) {
            fragmentManagerOf(this.activity).popBackStack();
        } else if (this.copyButton != null && view.getId() == this.copyButton.getId()) {
            // Copies the trimmed text of numText, which showDetail fills from the entity's nums.
            ClipboardUtils.copyText(this.numText.getText().toString().trim());
            ToastUtils.showCustomToast(this.activity, "已复制到剪贴板~");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.giftBean = (GiftListEntity.DataBean) getArguments().getSerializable(ARG_BEAN);
            this.source = getArguments().getString(ARG_SOURCE);
        }
    }

    public static GiftDetailFragment newInstance(final GiftListEntity.DataBean giftBean, final String source) {
        GiftDetailFragment fragment = new GiftDetailFragment();
        Bundle args = new Bundle();
        // The bean travels as a Serializable inside the arguments Bundle, which Android keeps when
        // it recreates the fragment.
        args.putSerializable(ARG_BEAN, giftBean);
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(final View view, final Bundle savedInstanceState) {
        findViews();
        bindListeners();
        loadData();
    }

    /**
     * The header views use fields of giftBean, and the detail views use the fetched entity. The
     * validity line joins two values with a dash, so a min of A and a max of B show as "A-B".
     */
    void showDetail(final GiftDetailEntity entity) {
        Picasso.with(this.activity).load(this.giftBean.app_icon).into(this.iconView);
        this.nameText.setText(this.giftBean.game_name);
        // The string resource bssdk_type_text serves as a format pattern, with app_type as its
        // argument.
        this.typeText.setText(String.format(this.activity.getString(ResourceUtils.getStringId(this.activity, "bssdk_type_text")), this.giftBean.app_type));
        // From API 24 on, the two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT is used,
        // because older releases only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.speciesText.setText(Html.fromHtml(this.giftBean.app_desp, Html.FROM_HTML_MODE_COMPACT));
        } else {
            this.speciesText.setText(Html.fromHtml(this.giftBean.app_desp));
        }
        this.detailNameText.setText(entity.name);
        this.numText.setText(entity.nums);
        this.timeText.setText(entity.exp_min_time + "-" + entity.exp_max_time);
        this.conText.setText(entity.con);
        this.ruleText.setText(entity.rule);
        this.emptyView.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
    }
}
