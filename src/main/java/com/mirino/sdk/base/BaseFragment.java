/*
 * Each fragment registers with FragmentStack in onCreate and leaves it in onDestroy, so the stack
 * holds the fragments that are alive. The activity saved in onAttach drives every name-based
 * lookup and all navigation, so these need the fragment attached first. Show and tab hooks all
 * lead to onRefresh and thus loadData, while hide hooks only close the soft keyboard.
 */
package com.mirino.sdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirino.sdk.utils.FragmentStack;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.SlidingViewController;

/**
 * Base of the SDK's screens: inflates {@link #getLayoutId()}, then calls {@link #initViews}.
 * Views and resources are looked up by name through {@link ResourceUtils}.
 */
public abstract class BaseFragment extends Fragment implements FragmentNavigator {

    public Activity activity;
    /**
     * The simple class name serves as both the fragment tag and the back stack entry name in
     * switchFragment, so two fragments of one class share a tag.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Set in onCreateView; findViewByName and the hide hooks read it, so they work only once the
     * view has been created.
     */
    protected View rootView;

    public abstract int getLayoutId();

    public abstract void initViews(View view, Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the name lookups and for navigation; this platform callback receives the host
        // activity.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentStack.getInstance().push(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself, and inflating
        // into it would add the view twice.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentStack.getInstance().remove(this);
    }

    /** Looks up this fragment's views. */
    protected void findViews() {
    }

    /** Loads this fragment's data. */
    protected void loadData() {
    }

    /** Shows the loaded content. */
    protected void onShowContent() {
    }

    /**
     * Overriding onRefresh changes onShow, onTabDoubleTapped and onTabClicked together, since all
     * three call it.
     */
    public void onRefresh() {
        loadData();
    }

    public void onShow() {
        onRefresh();
    }

    public void onHide() {
        toggleSoftInput(rootView, false);
    }

    public void onTabUnselected() {
        toggleSoftInput(rootView, false);
    }

    public void onTabDoubleTapped() {
        onRefresh();
    }

    public void onTabClicked() {
        onRefresh();
    }

    public <T extends View> T findViewByName(String name) {
        // The generic return lets callers assign to any View subtype without a cast; a wrong type
        // fails with ClassCastException at the assignment.
        return rootView.findViewById(ResourceUtils.getIdId(activity, name));
    }

    public String getLocalizedString(String name) {
        return activity.getString(ResourceUtils.getStringId(activity, name));
    }

    public int getDrawableId(String name) {
        return ResourceUtils.getDrawableId(activity, name);
    }

    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    public void toggleSoftInput(View input, boolean isShow) {
        SlidingViewController.toggleSoftInput(activity, input, isShow);
    }

    /** Pops the back stack down to and including the entry named tag. */
    public void popBackStackTo(String tag) {
        // The inclusive flag also pops the named entry, and switchFragment names entries with the
        // target's tag, so passing a fragment's tag returns to the screen below it.
        fragmentManagerOf(activity).popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void switchFragment(BaseFragment from, BaseFragment toFragment, String containerId) {
        FragmentTransaction transaction = beginTransaction(activity);
        // The four animations are enter, exit, pop enter and pop exit, so going forward slides
        // left and going back plays the right-slide pair.
        transaction.setCustomAnimations(
                ResourceUtils.getAnimId(activity, "bssdk_slide_left_in"), ResourceUtils.getAnimId(activity, "bssdk_slide_left_out"),
                ResourceUtils.getAnimId(activity, "bssdk_slide_right_in"), ResourceUtils.getAnimId(activity, "bssdk_slide_right_out"));
        // The new fragment is added over the old one rather than replacing it; from is only
        // hidden, so its view and state survive and back shows it again.
        transaction.add(ResourceUtils.getIdId(activity, containerId), toFragment, toFragment.tag);
        transaction.addToBackStack(toFragment.tag);
        if (from != null) {
            transaction.hide(from);
        }
        transaction.commit();
    }

    @Override
    public void showFragment(BaseFragment toShowFragment, String containerId) {
        // With from null nothing is hidden, but the target is still pushed onto the back stack.
        switchFragment(null, toShowFragment, containerId);
    }

    @Override
    public FragmentManager fragmentManagerOf(Activity activity) {
        return activity.getFragmentManager();
    }

    @Override
    public FragmentTransaction beginTransaction(Activity activity) {
        return activity.getFragmentManager().beginTransaction();
    }
}
