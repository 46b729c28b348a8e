/*
 * One callback object that an AuctionLotsActivityPhonePresenterPremiumImpl can hand both to its
 * pager, for fragment creation, and to a SlidingTabLayout, for tab titles; each method forwards to
 * a static helper on that class together with the stored presenter.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.ui.widget.SlidingTabLayout;

public final class LotsPagerCallback implements AuctionLotsActivityBasePresenter.PagerFragmentInstantiateCallback, SlidingTabLayout.TabTitleTextChangeCallback {
    public final AuctionLotsActivityPhonePresenterPremiumImpl presenter;

    public LotsPagerCallback(AuctionLotsActivityPhonePresenterPremiumImpl auctionLotsActivityPhonePresenterPremiumImpl) {
        this.presenter = auctionLotsActivityPhonePresenterPremiumImpl;
    }

    @Override
    public final String getTabTitle(int position) {
        return AuctionLotsActivityPhonePresenterPremiumImpl.getPagerTabTitle(this.presenter, position);
    }

    @Override
    public final void onLotQueryFragmentInstantiated(LotQueryFragment lotQueryFragment) {
        AuctionLotsActivityPhonePresenterPremiumImpl.handleLotQueryFragmentInstantiated(this.presenter, lotQueryFragment);
    }
}
