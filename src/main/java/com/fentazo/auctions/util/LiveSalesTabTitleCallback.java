/*
 * Supplies tab titles for a SlidingTabLayout by asking a LiveSalesPresenterDefaultImpl for the
 * title at each position.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.ui.widget.SlidingTabLayout;

public final class LiveSalesTabTitleCallback implements SlidingTabLayout.TabTitleTextChangeCallback {
    public final int variant;
    public final LiveSalesPresenterDefaultImpl presenter;

    public LiveSalesTabTitleCallback(LiveSalesPresenterDefaultImpl liveSalesPresenterDefaultImpl, int variant) {
        this.variant = variant;
        this.presenter = liveSalesPresenterDefaultImpl;
    }

    @Override
    public final String getTabTitle(int position) {
        // Variant 0 takes titles from getLotsPageTitle and any other variant from getTabTitle; the
        // position is passed through unchanged and the presenter's answer is returned as is.
        switch (this.variant) {
            case 0:
                return LiveSalesPresenterDefaultImpl.getLotsPageTitle(this.presenter, position);
            default:
                return LiveSalesPresenterDefaultImpl.getTabTitle(this.presenter, position);
        }
    }
}
