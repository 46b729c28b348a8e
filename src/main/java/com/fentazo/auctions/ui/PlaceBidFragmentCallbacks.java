/*
 * Listens for fragments attaching to PlaceBidActivity and records the latest one as its current
 * fragment. A PlaceBidFragment is also kept as the bid fragment and given the activity's group.
 */
package com.fentazo.auctions.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.fentazo.auctions.PlaceBidFragment;

public final class PlaceBidFragmentCallbacks implements FragmentOnAttachListener {
    public final PlaceBidActivity activity;

    public PlaceBidFragmentCallbacks(PlaceBidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachFragment(
            FragmentManager fm,
            Fragment f
    ) {
        activity.currentFragment = f;
        if (f instanceof PlaceBidFragment) {
            activity.placeBidFragment = (PlaceBidFragment) f;
            // The group is copied when the fragment attaches; a later change to activity.group is
            // not passed on to the fragment here.
            activity.placeBidFragment.setGroup(activity.group);
        }
    }
}
