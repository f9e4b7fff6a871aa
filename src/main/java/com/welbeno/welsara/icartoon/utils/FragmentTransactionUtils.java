/*
 * Adds fragments to a container in an activity and commits each transaction at once, allowing
 * state loss. Every helper returns without changes when AdViewUtils.isActivityAlive reports the
 * activity as not alive.
 */
package com.welbeno.welsara.icartoon.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentTransactionUtils {

    /**
     * Hides previous rather than removing it, then adds destination on top. A transition of -1
     * keeps the default, and any back-stack entry has no name.
     */
    public static void replaceFragment(AppCompatActivity activity, int fragmentRootId, Fragment previous, Fragment destination, boolean addToBackStack, int transition) {
        if (!AdViewUtils.isActivityAlive(activity)) {
            return;
        }
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        if (previous != null) fragmentTransaction.hide(previous);
        fragmentTransaction.add(fragmentRootId, destination);
        if (transition != -1) fragmentTransaction.setTransition(transition);
        if (addToBackStack) fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitNowAllowingStateLoss();
    }


    /**
     * Arguments are set before the liveness check, so destination gets them even when no
     * transaction runs.
     */
    public static void addFragmentWithTag(AppCompatActivity activity, int fragmentRootId, @annotations.NonNullParam Fragment destination, Bundle bundle, String tag) {
        if (bundle != null) {
            destination.setArguments(bundle);
        }
        if (!AdViewUtils.isActivityAlive(activity)) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().add(fragmentRootId, destination, tag).commitNowAllowingStateLoss();
    }

    public static void addFragment(AppCompatActivity activity, int fragmentRootId, @annotations.NonNullParam Fragment destination, Bundle bundle) {
        addFragmentWithTag(activity, fragmentRootId, destination, bundle, null);
    }

}
