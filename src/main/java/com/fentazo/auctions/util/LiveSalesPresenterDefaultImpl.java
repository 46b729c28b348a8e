/*
 * Live sales presenter that shows three fixed tabs and leaves mode changes and menu visibility
 * unchanged. setupTabs styles the tab strip, refills the titles, and binds the strip to either the
 * all-lots pager or the main pager depending on mIsAllLotsVisible, showing only the chosen pager.
 * The fields it uses come from LiveSalesBasePresenter.
 */
package com.fentazo.auctions.util;

import android.view.Menu;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayoutHelper;

import java.util.ArrayList;

public class LiveSalesPresenterDefaultImpl extends LiveSalesBasePresenter {

    public LiveSalesPresenterDefaultImpl(LiveSalesActivity liveSalesActivity, AuctionSummaryEntry auctionSummaryEntry) {
        super(liveSalesActivity, auctionSummaryEntry);
    }

    @Override
    public void setMode(final int mode) {

    }

    public void fillTabTitles() {
        // While all lots are shown, tab titles come from mLotsAdapter, so the main list is left
        // untouched.
        if(mIsAllLotsVisible){
            return;
        }

        final ArrayList<String> titles = mAdapter.titles;

        titles.clear();

        // The order must match the pages of mViewPager: current lot, bid history, watched lots.
        titles.add(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.activity_livesales_current_lot)));
        titles.add(liveSalesActivity.getString(R.string.activity_livesales_bidhistory));
        titles.add(BrandingController.transformToHybridText(liveSalesActivity.getString(R.string.activity_livesales_watchedlots)));
    }

    public void setupSlidingTabIndicator() {
        // Stored before the null check so the indicator color id is set even when there is no tab
        // layout.
        mTabIndicatorColorId = R.color.toolbar_bidding_room_sliding_tab_selection_color;

        if (slidingTabLayout != null) {
            int textColor = ContextCompat.getColor(liveSalesActivity, R.color.toolbar_bidding_room_sliding_tab_text_color);
            int indicatorColor = ContextCompat.getColor(liveSalesActivity, R.color.toolbar_bidding_room_sliding_tab_selection_color);

            FixedSlidingTabLayoutHelper.setSlidingLayoutColors(slidingTabLayout, textColor, indicatorColor);
        }
    }

    @Override
    public void setMenuItemVisibility(final Menu menu) {

    }

    @Override
    public void setupTabs() {
        setupSlidingTabIndicator();

        fillTabTitles();

        // Read from the pager about to be shown, so the selected tab matches its current page.
        int position = mIsAllLotsVisible ? mLotsViewPager.getCurrentItem() : mViewPager.getCurrentItem();

        if (slidingTabLayout != null) {
            slidingTabLayout.setSelection(position);
        }

        if (mIsAllLotsVisible) {
            mViewPager.setVisibility(View.GONE);
            mLotsViewPager.setVisibility(View.VISIBLE);
            if (slidingTabLayout != null) {
                slidingTabLayout.setViewPager(mLotsViewPager, tabPosition -> mLotsAdapter.getPageTitle(tabPosition));
            }
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mLotsViewPager.setVisibility(View.GONE);
            if (slidingTabLayout != null) {
                slidingTabLayout.setViewPager(mViewPager, tabPosition -> {
                    final ArrayList<String> titles = mAdapter.titles;
                    // Positions beyond the list, such as when it is empty after clearing, get the
                    // "no title" fallback.
                    return tabPosition < titles.size() ? titles.get(tabPosition) : "no title";
                });
            }
        }

        // Runs after titles are refilled and the pager bound.
        updateLotCountOnTitle();
    }
}
