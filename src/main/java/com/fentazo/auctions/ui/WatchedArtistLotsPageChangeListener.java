/*
 * When the watched-artist lots pager selects a page, refreshes the options menu and makes that
 * page's fragment the adapter's currentFragment.
 */
package com.fentazo.auctions.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.fentazo.auctions.LotQueryFragment;

public final class WatchedArtistLotsPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final WatchedArtistLotsActivity activity;

    public WatchedArtistLotsPageChangeListener(WatchedArtistLotsActivity watchedArtistLotsActivity) {
        this.activity = watchedArtistLotsActivity;
    }

    @Override
    public final void onPageSelected(int n) {
        this.activity.supportInvalidateOptionsMenu();
        WatchedArtistLotsPagerAdapter watchedArtistLotsPagerAdapter = this.activity.pagerAdapter;
        Fragment[] fragments = watchedArtistLotsPagerAdapter.fragments;
        // Slots are filled only when createFragment runs, so selecting a page whose fragment has
        // not been created leaves currentFragment null.
        if (fragments.length != 0) {
            watchedArtistLotsPagerAdapter.currentFragment = (LotQueryFragment)fragments[n];
        }
    }
}
