/*
 * Keeps one visible fragment in a container of the given activity. Showing a tag hides whichever
 * fragment is current, then reveals the fragment already registered under that tag or creates one
 * from the class and adds it. Fragments are hidden, never removed, so each keeps its state, and
 * the instance tracks the current one between calls.
 */
package com.lanlatro.epark.trinity.ui;

import android.annotation.SuppressLint;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanlatro.epark.pub.xuzhou.R;

/**
 * 实现 {@link Fragment} 的切换,默认隐藏，显示指定的 Fragment
 */
public class FragmentSwitcher {

    private FragmentActivity activity;
    @IdRes
    private int containerId;

    /**
     * Only changed after a show or add transaction is committed; it stays on the hidden fragment
     * if creation fails.
     */
    private Fragment currentFragment;

    public FragmentSwitcher(FragmentActivity activity, @IdRes int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    private FragmentActivity getActivity() {
        return activity;
    }

    @IdRes
    public int getContainerId() {
        return containerId;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    private FragmentManager getFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    @SuppressLint({"CommitTransaction", "PrivateResource"})
    private FragmentTransaction newTransaction(boolean animation) {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        if (animation) {
            trans.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
        }
        return trans;
    }

    /**
     * 显示指定的 Fragment，隐藏当前的 Fragment
     */
    public Fragment showFragment(Class fragmentClass, String tag) {
        Fragment newFragment = null;
        // A null class or tag returns null and leaves the current fragment visible.
        if (fragmentClass == null || tag == null) {
            return newFragment;
        }
        Fragment current = getCurrentFragment();
        if(current != null) {
            // Asking for the tag that is already current is a no-op that returns the same
            // instance.
            if (tag.equals(current.getTag())) {
                return current;
            } else {
                newTransaction(false).hide(current).commit();
            }
        }

        newFragment = getFragmentManager().findFragmentByTag(tag);
        if (newFragment != null) {
            newTransaction(false).show(newFragment).commit();
            setCurrentFragment(newFragment);
        } else {
            try {
                // Needs a public no-argument constructor; on failure the exception is printed, the
                // old fragment stays hidden and null is returned.
                newFragment = (Fragment) fragmentClass.newInstance();
                newTransaction(false).add(getContainerId(), newFragment, tag).commit();
                setCurrentFragment(newFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newFragment;
    }
}
