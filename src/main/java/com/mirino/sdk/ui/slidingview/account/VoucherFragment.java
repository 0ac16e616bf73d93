/*
 * Shows the user's vouchers as pages in a ViewPager under a tab strip, with a back button and a
 * rules link. initViews finds the views and wires the two clicks, then builds the pager, and only
 * then the tabs, because setupTabs needs the adapter and pager that setupPager creates.
 * VoucherPageChangeListener records the pager's scroll state in pageScrollState and calls
 * refreshCurrentPage, which asks the adapter to show the current page only when the pager is idle.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.ui.slidingview.adapter.UserVoucherPagerAdapter;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.Tooltip;
import com.mirino.sdk.widget.viewpager.FadePageTransformer;
import com.mirino.sdk.widget.viewpager.PagerSlidingTabStrip;

/**
 * 代金券.
 */

public class VoucherFragment extends BaseFragment implements View.OnClickListener {


    private static final String ARG_TIKECT_RULE = "tikectRule";
    private static final String ARG_PARAM2 = "param2";
    private TextView backButton;
    private TextView serviceRegulationsText;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    UserVoucherPagerAdapter pagerAdapter;
    /**
     * Rule text from the tikectRule argument, shown in a tooltip when the rules link is tapped; if
     * it is empty or null, the tap does nothing.
     */
    private String rule;
    private String extra;
    /**
     * Last scroll state reported by the pager. It starts at 0, which equals
     * ViewPager.SCROLL_STATE_IDLE, so before any scroll the pager counts as idle.
     */
    int pageScrollState;


    public VoucherFragment() {
        // Required empty public constructor
    }


    public static VoucherFragment newInstance(String rule, String extra) {
        VoucherFragment fragment = new VoucherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TIKECT_RULE, rule);
        args.putString(ARG_PARAM2, extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rule = getArguments().getString(ARG_TIKECT_RULE);
            extra = getArguments().getString(ARG_PARAM2);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);

        serviceRegulationsText.setOnClickListener(this);
    }



    @Override
    protected void onShowContent() {
    }


    @Override
    protected void loadData() {

    }


    private void setupPager() {
        pagerAdapter = new UserVoucherPagerAdapter(getChildFragmentManager(), getActivity(), viewPager);
        // Keeps every page the adapter holds alive off screen, so swiping does not destroy and
        // recreate the child fragments.
        viewPager.setOffscreenPageLimit(pagerAdapter.getFragmentCount());
        // The true argument asks for reverse drawing order, so later pages are drawn beneath
        // earlier ones while FadePageTransformer runs.
        viewPager.setPageTransformer(true, new FadePageTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new VoucherPageChangeListener(this));
    }

    private void setupTabs() {
        tabStrip.setTabViewProvider(new VoucherTabProvider(this));
        tabStrip.setViewPager(viewPager);
        // The adapter itself handles both tab clicks and tab double taps.
        tabStrip.setOnTabClickListener(pagerAdapter);
        tabStrip.setOnTabDoubleTapListener(pagerAdapter);

    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_user_voucher_parent");
    }

    @Override
    protected void findViews() {
        backButton = findViewByName("tv_user_voucher_back");

        serviceRegulationsText = findViewByName("tv_user_voucher_service_regulations");
        tabStrip=findViewByName("psts_user_voucher_tab_layout");
        viewPager=findViewByName("vs_user_voucher");
    }





    @Override
    public void onClick(View v) {
        if (backButton != null && v.getId() == backButton.getId()) {
            fragmentManagerOf(activity).popBackStack();
        } else if (serviceRegulationsText != null && v.getId() == serviceRegulationsText.getId()) {
            if (!TextUtils.isEmpty(rule)) {
                new Tooltip(activity, 2).show(serviceRegulationsText, rule);
            }

        }


    }

    @Override
    public void initViews(View baseView, Bundle savedInstanceState) {
        findViews();
        bindListeners();
        setupPager();
        setupTabs();
        onShowContent();
    }

    /**
     * The position argument is not used; the current item is read from the pager instead.
     */
    void refreshCurrentPage(int position) {
        // only refresh once the pager is idle
        if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
            pagerAdapter.showFragment(viewPager.getCurrentItem());
        }
    }
}
