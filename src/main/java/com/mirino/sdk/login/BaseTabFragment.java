/*
 * Base for fragments shown as tabs. It holds a tab descriptor of type T, lets an owner install a
 * ChildEventHandler, and provides empty page lifecycle hooks that subclasses may override.
 */
package com.mirino.sdk.login;

import com.mirino.sdk.base.BaseFragment;

public abstract class BaseTabFragment<T> extends BaseFragment
{
    public static interface ChildEventHandler
    {

        public abstract boolean handleEvent(BaseFragment basefragment);
    }


    private ChildEventHandler handler;
    public T tab;

    public BaseTabFragment()
    {
    }

    /**
     * Hands this fragment to the installed handler and returns its result; setHandler must have
     * been called first, because the field is used without a null check.
     */
    protected final boolean dispatchToHandler()
    {
        return handler.handleEvent(this);
    }

    public void onPageHide()
    {
    }

    public void onPagePause()
    {
    }

    public void onPageResume()
    {
    }

    public void onPageShow()
    {
    }

    public void onPageStop()
    {
    }

    public void setTab(T t)
    {
        tab = t;
    }

    public void setHandler(ChildEventHandler handler) {
        this.handler = handler;
    }
}
