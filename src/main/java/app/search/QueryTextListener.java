package app.search;

import androidx.appcompat.widget.SearchView;

import app.retail2.RetailProductsFragment;

/** The product list's search: a submitted term reloads the list with the products matching it. */
public final class QueryTextListener implements SearchView.OnQueryTextListener {

    public final int kind;
    public final Object target;

    public QueryTextListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        RetailProductsFragment fragment = (RetailProductsFragment) target;
        fragment.searchTerm = query;
        fragment.products.clear();
        fragment.productAdapter.notifyDataSetChanged();
        fragment.showLoading();
        fragment.shop.searchTerm = query;
        fragment.shop.loadProducts();
        return true;
    }

    /**
     * A search closed or emptied by the user brings back the products of the current filter. A
     * menu rebuilt behind the list (the list no longer resumed) collapses the search too: not then.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        RetailProductsFragment fragment = (RetailProductsFragment) target;
        return newText.isEmpty() && fragment.isResumed() && fragment.shop.searchTerm != null && onQueryTextSubmit(null);
    }
}
