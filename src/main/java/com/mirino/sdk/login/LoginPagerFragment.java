/*
 * Hosts the login tabs: a ViewPager fed by LoginTabPagerAdapter, a PagerSlidingTabStrip bound to
 * that pager, and a close button that finishes the activity. initViews finds the views, then
 * builds the pager, then the tab strip, which needs both the pager and its adapter, then the close
 * listener. scrollState and refreshCurrentPage are package-visible for the page-change listener,
 * and selectPage lets child pages such as the register tab switch tabs. Tearing down the view
 * posts tracker event 6.
 */
package com.mirino.sdk.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.logintab.LoginTabPagerAdapter;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.viewpager.FadePageTransformer;
import com.mirino.sdk.widget.viewpager.PagerSlidingTabStrip;

/**
 * 用户登录模块
 */
public class LoginPagerFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String secondArg;
    private String firstArg;

    /**
     * 返回按钮
     */
    private ImageView closeButton;

    /**
     * 当前ViewPager 滑动状态
     */
    int scrollState;
    /**
     * 标签按钮
     */
    PagerSlidingTabStrip tabStrip;
    /**
     * 主页面ViewPager
     */
    ViewPager viewPager;
    /**
     * 主页面Pager Adapter
     */
    LoginTabPagerAdapter pagerAdapter;

    public LoginPagerFragment() {
    }

    /**
     * 绑定返回按钮点击监听器
     */
    private void setupCloseButton() {
        closeButton.setOnClickListener(this);
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {

        // The adapter is given the child fragment manager, so the tab pages become children of
        // this fragment; that is how RegisterCallback reaches it through getParentFragment.
        pagerAdapter = new LoginTabPagerAdapter(getChildFragmentManager(), getActivity(),viewPager);

        // The offscreen limit equals the page count, so every tab page stays alive instead of
        // being rebuilt when swiped away. For example, with three pages a limit of 3 keeps all of
        // them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getFragmentCount());
        viewPager.setPageTransformer(true, new FadePageTransformer());
        viewPager.setAdapter(pagerAdapter);

        // The page-change listener is added after the adapter is set and receives this fragment so
        // it can reach scrollState and refreshCurrentPage.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * 设置标签按钮
     */
    private void setupTabStrip() {
        // tab strip设置
        tabStrip.setTabViewProvider(new TabStripAdapter(this));
        // 设置ViewPager
        tabStrip.setViewPager(viewPager);
        // The adapter itself handles tab clicks and double taps, so setupViewPager must run before
        // this method or pagerAdapter would still be null.
        tabStrip.setOnTabClickListener(pagerAdapter);
        tabStrip.setOnTabDoubleTapListener(pagerAdapter);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity,"bssdk_fragment_login_parent");
    }

    @Override
    protected void findViews() {
        closeButton = findViewByName("iv_bs_login_close");
        tabStrip = findViewByName("psts_bs_tab_layout");
        viewPager = findViewByName("vs_bs_viewpager");
    }

    @Override
    public void onClick(View v) {
        // The close button ends the whole host activity rather than popping a fragment.
        if (closeButton != null && v.getId() == closeButton.getId()) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was built through newInstance.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts event 6 with an empty message each time this view is torn down, after the base
        // class has done its own teardown.
        EventTracker.getInstance().post(6, "");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LoginPagerFragment.
     */
    public static LoginPagerFragment newInstance(String param1, String param2) {
        LoginPagerFragment fragment = new LoginPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新 View
     *
     * @param position
     */
    void refreshCurrentPage(int position) {
        // Shows the pager's current item only when scrollState is idle, so calls made while a
        // swipe is dragging or settling do nothing.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pagerAdapter.showFragment(viewPager.getCurrentItem());
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The order is required: the pager needs the found views, and the tab strip needs the
        // pager and its adapter.
        findViews();
        setupViewPager();
        setupTabStrip();
        setupCloseButton();
    }


    /**
     * 选择某一页
     *
     * @param currentItem
     */
    public void selectPage(int currentItem) {
        // Skips the call when the page is already selected; for example, selecting page 0 while on
        // page 0 changes nothing.
        if (viewPager.getCurrentItem() != currentItem) {
            viewPager.setCurrentItem(currentItem);
        }
    }
}
