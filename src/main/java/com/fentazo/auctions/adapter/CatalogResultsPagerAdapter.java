package com.fentazo.auctions.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.util.LotUtil;
import com.fentazo.auctions.util.SearchFilterParameters;

import java.util.ArrayList;

/**
 * The pages of a lot search's results: the upcoming auctions' lots that match, then the past
 * ones'; fragments holds each page as the pager shows it, currentFragment the page shown.
 */
public class CatalogResultsPagerAdapter extends FragmentStateAdapter {

    public static final int[] TITLES = {R.string.browse_results_upcoming, R.string.browse_results_past};

    public final ArrayList fragments = new ArrayList();
    public LotQueryFragment currentFragment;

    public CatalogResultsPagerAdapter(FragmentActivity activity, String query) {
        super(activity);
        fragments.add(LotQueryFragment.createInstance(url(AuctionsApiURLs.getUpcomingLotsURL(), query), 0));
        fragments.add(LotQueryFragment.createInstance(url(AuctionsApiURLs.getPastLotsURL(), query), 0));
        // After a restore the pager shows again the pages it kept (tagged "f" and the position), not new ones.
        for (int position = 0; position < fragments.size(); position++) {
            Fragment kept = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            if (kept != null) {
                fragments.set(position, kept);
            }
        }
        currentFragment = (LotQueryFragment) fragments.get(0);
    }

    private static String url(String lotsUrl, String query) {
        return LotUtil.prepareUrlForSortingLots(new AuctionsApiUrlParamBuilder(lotsUrl).setSearchQuery(query), new SearchFilterParameters());
    }

    @Override
    public Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
