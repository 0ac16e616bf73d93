/*
 * Keeps a single, process-wide, ordered record of fragments, in which the last one pushed is the
 * top. The stack field is static, so every caller of getInstance works on the same list.
 * getInstance creates it lazily with double-checked locking.
 */
package com.mirino.sdk.utils;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FragmentStack {

    private static Stack<Fragment> fragmentStack;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FragmentStack instance;

    private FragmentStack() {
    }

    public static FragmentStack getInstance() {
        if (instance == null) {
            synchronized (FragmentStack.class) {
                if (instance == null) {
                    instance = new FragmentStack();
                    instance.fragmentStack = new Stack<Fragment>();
                }
            }
        }
        return instance;
    }

    public void push(Fragment fragment) {
        if (fragmentStack == null) {
            fragmentStack = new Stack();
        }
        fragmentStack.add(fragment);
    }

    public List<Fragment> getFragments() {
        if (fragmentStack == null) {
            return new ArrayList<>();
        }
        // Returns a live view of the stack, not a copy; pushing or removing afterwards makes
        // further use of the view undefined.
        return fragmentStack.subList(0, fragmentStack.size());
    }

    public Fragment getPreviousFragment() {
        // With one fragment or none, pos is below 0 and null is returned. With three fragments it
        // is index 1, the one under the top.
        int pos = fragmentStack.size() - 2;
        if (pos < 0) {
            return null;
        }
        return fragmentStack.get(pos);
    }

    public Fragment getTopFragment() {
        try {
            // lastElement throws on an empty stack; that case becomes null here.
            return fragmentStack.lastElement();
        } catch (Exception e) {
            return null;
        }
    }

    public void remove(Fragment f){
        if(f != null){
            // Removes only the first entry equal to f and leaves any later duplicates in place.
            fragmentStack.remove(f);
        }
    }
}
