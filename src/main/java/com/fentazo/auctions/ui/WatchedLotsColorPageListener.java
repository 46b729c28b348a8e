/*
 * Sets the WatchedLotsActivity title text to the theme color whenever a page is selected; scroll
 * callbacks do nothing.
 */
package com.fentazo.auctions.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.fentazo.auctions.brentwoodwine.R;

public final class WatchedLotsColorPageListener
extends ViewPager2.OnPageChangeCallback {
    public final WatchedLotsActivity activity;

    public WatchedLotsColorPageListener(WatchedLotsActivity watchedLotsActivity) {
        this.activity = watchedLotsActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        // The same color for every position, so the title looks identical on all pages.
        this.activity.titleView.setTextColor(this.activity.getResources().getColor(R.color.theme_color));
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
