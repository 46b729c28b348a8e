package com.fentazo.auctions.util;

import com.fentazo.auctions.LotQueryFragment;

/**
 * Base of the auction catalogue's presenters (AuctionLotsActivityPhonePresenterPremiumImpl).
 */
public abstract class AuctionLotsActivityBasePresenter {

    /** Told when the catalogue's pager makes a page's LotQueryFragment. */
    public interface PagerFragmentInstantiateCallback {
        void onLotQueryFragmentInstantiated(LotQueryFragment lotQueryFragment);
    }
}
