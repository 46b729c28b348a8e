package com.fentazo.auctions.util;

import com.fentazo.auctions.LotQueryFragment;

/**
 * The catalogue's presenter for brands with the premium layout (DefaultBuildRules.hasPremiumLayout(),
 * false for this brand), with the members LotsPagerCallback calls. Nothing in the app makes one.
 */
public class AuctionLotsActivityPhonePresenterPremiumImpl extends AuctionLotsActivityBasePresenter {

    /** A pager tab's title. No caller shows the titles, so the tab has none. */
    public static String getPagerTabTitle(AuctionLotsActivityPhonePresenterPremiumImpl presenter, int position) {
        return "";
    }

    /** A page's LotQueryFragment was made. No caller shows what follows, so it does nothing. */
    public static void handleLotQueryFragmentInstantiated(AuctionLotsActivityPhonePresenterPremiumImpl presenter,
            LotQueryFragment lotQueryFragment) {
    }
}
