package com.fentazo.auctions.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;

/**
 * The signed-in user's watched lots on two pages, upcoming (0) and past (1); each created
 * fragment is kept by position for the page change listener.
 */
public final class WatchedLotsPagerAdapter extends FragmentStateAdapter {
    public Fragment currentFragment;
    public final Fragment[] fragments = new Fragment[2];

    public WatchedLotsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        String url = position == 0 ? AuctionsApiURLs.getUpcomingLotsURL() : AuctionsApiURLs.getPastLotsURL();
        LotQueryFragment fragment = LotQueryFragment.createInstance(new AuctionsApiUrlParamBuilder(url)
                .setWatched(BooleanQueryValue.TRUE)
                .orderBy(OrderByField.AUCTION_DATE, position == 0 ? OrderValue.ASC : OrderValue.DESC)
                .orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC).build(), position == 0 ? 100 : 200);
        fragment.setEmptyResultsInfo(new EmptyResultsInfo(R.string.watched_lots_empty, 0, R.drawable.icon_lots_large));
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
