/*
 * Keeps WatchedLotsActivity and its pager adapter in step with the visible page. On selection it
 * refreshes the options menu and updates currentFragment. When scrolling comes to rest on a page
 * other than the stored currentPage, it also hides the details pane and records the new page.
 */
package com.fentazo.auctions.ui;

import androidx.viewpager2.widget.ViewPager2;

public final class WatchedLotsPageChangeListener
extends ViewPager2.OnPageChangeCallback {
    public final WatchedLotsActivity activity;

    public WatchedLotsPageChangeListener(WatchedLotsActivity watchedLotsActivity) {
        this.activity = watchedLotsActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Once scrolling settles on another page, close the details pane and track the new page
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            WatchedLotsActivity watchedLotsActivity = this.activity;
            // Comparing with currentPage means a swipe that returns to the same page leaves the
            // details pane open.
            if (watchedLotsActivity.currentPage != watchedLotsActivity.viewPager.getCurrentItem()) {
                watchedLotsActivity.hideDetailsPane();
                int currentItem = watchedLotsActivity.currentPage = watchedLotsActivity.viewPager.getCurrentItem();
                WatchedLotsPagerAdapter pagerAdapter = watchedLotsActivity.pagerAdapter;
                pagerAdapter.currentFragment = pagerAdapter.fragments[currentItem];
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.supportInvalidateOptionsMenu();
        WatchedLotsPagerAdapter pagerAdapter = this.activity.pagerAdapter;
        // Set here on selection and again at idle in onPageScrollStateChanged, both times from the
        // same fragments array.
        pagerAdapter.currentFragment = pagerAdapter.fragments[position];
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
