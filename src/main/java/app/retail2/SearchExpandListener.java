/*
 * Hides the fragment's filters menu item while the search action view is expanded and shows it
 * again on collapse. Both methods return true, so the expansion or collapse goes ahead.
 * filtersItem must already be set by onCreateOptionsMenu.
 */
package app.retail2;

import android.view.MenuItem;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final RetailProductsFragment fragment;

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        RetailProductsFragment host = this.fragment;
        host.filtersItem.setVisible(true);
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        RetailProductsFragment host = this.fragment;
        host.filtersItem.setVisible(false);
        return true;
    }

    public SearchExpandListener(RetailProductsFragment fragmentCls) {
        this.fragment = fragmentCls;
    }
}
