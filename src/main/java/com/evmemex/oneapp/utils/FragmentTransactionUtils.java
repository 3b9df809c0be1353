/*
 * Shows a new fragment in a container by adding it on top and hiding whatever was visible there,
 * in one transaction committed with commitAllowingStateLoss.
 */
package com.evmemex.oneapp.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentTransactionUtils {
    // adds the fragment and hides the fragment that was shown before it
    public static void loadFragmentWithTagForAdd(final FragmentActivity context, final int place,
                                                 final Fragment newFragment, final boolean createBackStack) {
        // The simple class name serves as both tag and back stack name, so two fragments of the
        // same class share a tag.
        final String tag = newFragment.getClass().getSimpleName();
        final FragmentManager mFragmentManager = context.getSupportFragmentManager();
        final FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        final Fragment oldFragment;

        if (createBackStack) {
            mFragmentTransaction.addToBackStack(tag);
        }
        else {
            // Without a new back stack entry, all existing entries are popped (asynchronously), so
            // back does not return to older fragments.
            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        mFragmentTransaction.add(place, newFragment, tag);
        // Looked up before commit, so this is the fragment already in the container, not the new
        // one.
        oldFragment = context.getSupportFragmentManager().findFragmentById(place);

        if(oldFragment != null && oldFragment.isAdded()) {
            mFragmentTransaction.hide(oldFragment);
        }
        else {
            // With nothing found in the container, this hides the first listed fragment when the
            // back stack is empty and the last listed one otherwise.
            if (mFragmentManager.getBackStackEntryCount() == 0) {
                if (!mFragmentManager.getFragments().isEmpty()) {
                    mFragmentTransaction.hide(mFragmentManager.getFragments().get(0));
                }
            }
            else {
                int mSize = mFragmentManager.getFragments().size();
                if (mSize > 0) {
                    mFragmentTransaction.hide(mFragmentManager.getFragments().get(mSize - 1));
                }
            }
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

}
