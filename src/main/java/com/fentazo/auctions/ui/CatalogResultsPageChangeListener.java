/*
 * When the catalog results pager selects a page, rebuilds the options menu and points the pager
 * adapter's currentFragment at that page's fragment, so the adapter tracks the visible page.
 */
package com.fentazo.auctions.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.adapter.CatalogResultsPagerAdapter;

public final class CatalogResultsPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final CatalogResultsActivity activity;

    public CatalogResultsPageChangeListener(CatalogResultsActivity catalogResultsActivity) {
        this.activity = catalogResultsActivity;
    }

    @Override
    public final void onPageSelected(int n) {
        CatalogResultsActivity catalogResultsActivity = this.activity;
        catalogResultsActivity.supportInvalidateOptionsMenu();
        CatalogResultsPagerAdapter pagerAdapter = catalogResultsActivity.pagerAdapter;
        // The adapter may not be set yet, in which case only the menu is refreshed.
        if (pagerAdapter != null) {
            pagerAdapter.currentFragment = (LotQueryFragment)pagerAdapter.fragments.get(n);
        }
    }
}
