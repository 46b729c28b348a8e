/*
 * Supplies two LotQueryFragment pages for one artist, upcoming lots and past lots, each built from
 * an auctions API URL filtered by that artist and sorted by auction date, then lot number. Every
 * fragment it creates is also stored in fragments by position, where
 * WatchedArtistLotsPageChangeListener reads it to set currentFragment.
 */
package com.fentazo.auctions.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;

public final class WatchedArtistLotsPagerAdapter
extends FragmentStateAdapter {
    /**
     * Fragment of the selected page, written by the page-change listener; null until a page is
     * selected.
     */
    public LotQueryFragment currentFragment;
    public final WatchedArtistLotsActivity activity;
    public final String artist;
    public final Fragment[] fragments;

    public WatchedArtistLotsPagerAdapter(WatchedArtistLotsActivity watchedArtistLotsActivity, FragmentManager fragmentManager, String string, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.activity = watchedArtistLotsActivity;
        this.artist = string;
        // One slot per page; a slot stays null until createFragment builds that page and is
        // replaced if the page is rebuilt.
        this.fragments = new Fragment[2];
    }

    @Override
    public final Fragment createFragment(int n) {
        EmptyResultsInfo emptyResultsInfo = new EmptyResultsInfo(R.string.empty_zero_lots, R.string.empty_zero_lots_more, R.drawable.icon_lots_large);
        OrderValue orderValue = OrderValue.ASC;
        OrderByField orderByField = OrderByField.LOT_NUMBER;
        OrderByField orderByField2 = OrderByField.AUCTION_DATE;
        LotQueryFragment lotQueryFragment;
        // Page 0 lists upcoming lots, page 1 past lots
        if (n == 0) {
            // Upcoming: auction date ascending, then lot number ascending, with 100 as the second
            // argument.
            lotQueryFragment = LotQueryFragment.createInstance(new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getUpcomingLotsURL()).setArtist(this.artist).orderBy(orderByField2, orderValue).orderBy(orderByField, OrderValue.ASC).build(), 100);
            lotQueryFragment.setEmptyResultsInfo(emptyResultsInfo);
        } else {
            // Any position other than 0 gets this page: auction date descending, then lot number
            // ascending, with 200 as the second argument.
            lotQueryFragment = LotQueryFragment.createInstance(new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getPastLotsURL()).setArtist(this.artist).orderBy(orderByField2, OrderValue.DESC).orderBy(orderByField, OrderValue.ASC).build(), 200);
            lotQueryFragment.setEmptyResultsInfo(emptyResultsInfo);
        }
        this.fragments[n] = lotQueryFragment;
        return lotQueryFragment;
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
