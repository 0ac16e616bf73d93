/*
 * BaseFragment implements it: switchFragment pushes a fragment onto the back stack over an
 * optional one it hides, showFragment hides nothing, and the other two reach the activity's
 * fragment manager.
 */
package com.mirino.sdk.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Moves between the SDK's fragments inside a container that is named by its id resource.
 */
public interface FragmentNavigator {

    void switchFragment(BaseFragment from, BaseFragment toFragment, String containerId);

    void showFragment(BaseFragment toShowFragment, String containerId);

    FragmentManager fragmentManagerOf(Activity activity);

    FragmentTransaction beginTransaction(Activity activity);
}
