/*
 * Shows the shop's retail products as a paged list with search, filters and a cart badge. onAttach
 * takes shared services from the shop, onCreateView builds the list and its adapter, and the
 * fragment stays registered with the EventBus for sticky load results while it is started. Load
 * results arrive as events: success appends items and refreshes the adapter, failure hides the
 * loader and shows a toast, and applied filters clear the list and start a new load. The products,
 * the scroll state and the search term survive recreation through the saved-instance bundle.
 */
package app.retail2;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.RecyclerScrollListener;
import com.fentazo.auctions.adapter.ProductListAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.FragmentRetailProductsBinding;
import com.fentazo.auctions.retail.shop.product_filter.FiltersAppliedMessage;
import com.fentazo.auctions.retail.shop.product_pager.LoadProductsFailedMessage;
import com.fentazo.auctions.retail.shop.product_pager.LoadProductsSuccessfulMessage;
import com.fentazo.auctions.retail.ui.RetailActivity;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.Checks;
import com.google.android.gms.internal.measurement.u4_2;

import de.greenrobot.event.EventBus;

import app.productfilter.ProductFilterFragment;
import app.retail.RetailHost;
import app.search.QueryTextListener;
import app.shop.Shop;
import app.shopdata.ShopConfig;
import app.tracking.ShopTracker;

import java.util.ArrayList;
import java.util.List;

public class RetailProductsFragment extends BaseFragment {
    public static final int DEFAULT_MODE = 0;
    public Shop shop;
    public ProductListAdapter productAdapter;
    /**
     * The adapter is given this same list, and it is changed in place and then notified. It must
     * therefore stay one instance, and it is the only product store.
     */
    public final ArrayList products = new ArrayList();
    public ProgressBar pagingLoader;
    public ProgressBar noDataLoader;
    public RecyclerView productList;
    /**
     * The shop's cart. Its e field is read as a List whose size is shown on the cart badge.
     */
    public u4_2 dataSource;
    /**
     * Once the menu is prepared, d holds the cart action view and e holds the badge text view; p
     * is then given the cart's item count.
     */
    public u4_2 cartBadge;
    /**
     * Set by showLoading and cleared by both the success and failure events.
     */
    public boolean loading = false;
    /**
     * Saved in onDestroyView and restored in onCreateView, so the scroll position survives the
     * view being destroyed and rebuilt while the fragment lives on.
     */
    public Parcelable listState;
    public ShopTracker tracker;
    public LinearLayoutManager layoutManager;
    public ConstraintLayout noResultsContainer;
    /**
     * Added in onStart and removed in onStop.
     */
    public final RecyclerScrollListener scrollListener = new RecyclerScrollListener(1, this);
    public final SearchExpandListener searchExpandListener = new SearchExpandListener(this);
    /**
     * Null or empty means no active search. A non-empty term re-expands the search view in
     * onPrepareOptionsMenu and lets an empty result show the no-results panel.
     */
    public String searchTerm = null;
    public final QueryTextListener searchQueryListener = new QueryTextListener(8, this);
    /**
     * Set in onCreateOptionsMenu; SearchExpandListener hides it while search is expanded and shows
     * it again on collapse.
     */
    public MenuItem filtersItem;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Each dependency is assigned only while it is still null, so a value set before attach is
        // kept. The cart and tracker need the shop, so the shop must be resolved first.
        if (this.shop == null) {
            this.shop = getBaseApplication().getShop();
        }

        if (this.dataSource == null) {
            this.dataSource = this.shop.cart;
        }

        if (this.cartBadge == null) {
            this.cartBadge = new u4_2(9, 0);
        }

        if (this.tracker == null) {
            this.tracker = this.shop.tracker;
        }

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_retail_list, menu);
        this.filtersItem = menu.findItem(R.id.menu_retail_filters);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FragmentRetailProductsBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_retail_products, parent, false, null);
        // Restores the state written by onSaveInstanceState. Restored products make the list
        // non-empty, so onViewCreated skips the initial loading state.
        if (savedInstanceState != null) {
            this.listState = savedInstanceState.getParcelable("key_list_state");
            ArrayList list = savedInstanceState.getParcelableArrayList("key_products");
            this.products.addAll(list);
            this.searchTerm = savedInstanceState.getString("key_search_term");
        }

        this.productList = binding.retailList;
        this.noDataLoader = binding.loaderNoData;
        this.pagingLoader = binding.loaderPaging;
        RecyclerView list = this.productList;
        this.layoutManager = new LinearLayoutManager(this.getContext());
        LinearLayoutManager manager = this.layoutManager;
        // Applies the scroll state from the bundle, or from the last onDestroyView, before the
        // manager is attached to the list.
        manager.onRestoreInstanceState(this.listState);
        list.setLayoutManager(manager);
        list = this.productList;
        // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical linear
        // layout.
        list.addItemDecoration((RecyclerView.ItemDecoration)(new DividerItemDecoration(this.getContext(), 1)));
        Shop shop = this.shop;
        // Fails at once if the shop config is not loaded yet, because the adapter is built from
        // it.
        Checks.checkNonNull(shop.config, "Must be called after shop initialization");
        ShopConfig config = shop.config;
        androidx.camera.camera2.internal.compat.workaround.b_2 clickHandler =
                new androidx.camera.camera2.internal.compat.workaround.b_2(15, this);
        ProductListAdapter adapter = new ProductListAdapter(config, this.products, clickHandler, 3);
        this.productAdapter = adapter;
        list.setAdapter((RecyclerView.Adapter)adapter);
        // The no-results panel starts invisible and is shown only after a search load comes
        // back empty.
        this.noResultsContainer = binding.containerNoResults;
        ((View)this.noResultsContainer).setVisibility(View.INVISIBLE);

        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Keeps the scroll state in a field because the fragment can outlive its view, for example
        // when another fragment replaces it.
        this.listState = this.layoutManager.onSaveInstanceState();
    }

    public void onEventMainThread(LoadProductsSuccessfulMessage message) {
        this.loading = false;
        // Hides whichever loader showLoading picked. The list is checked before the new items are
        // appended, so the check sees the same state as when loading began.
        if (!this.products.isEmpty()) {
            ProgressBar pagingLoader = this.pagingLoader;
            pagingLoader.setVisibility(View.GONE);
        } else {
            ProgressBar noDataLoader = this.noDataLoader;
            noDataLoader.setVisibility(View.GONE);
        }

        message.getClass();
        // Drops the sticky copy; otherwise the next registerSticky in onStart would deliver it
        // again and append the same items twice.
        EventBus.getDefault().removeStickyEvent(message);
        this.products.addAll(message.items);
        // Example: with search term "merlot" and zero items after appending, the panel shows; with
        // no search term, an empty list keeps it hidden.
        if (!TextUtils.isEmpty(this.searchTerm) && this.products.isEmpty()) {
            ((View)this.noResultsContainer).setVisibility(View.VISIBLE);
        } else {
            ((View)this.noResultsContainer).setVisibility(View.INVISIBLE);
        }

        ProductListAdapter adap = this.productAdapter;
        adap.notifyDataSetChanged();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item except filters goes to the default handling. Filters opens
        // ProductFilterFragment in place of this list and reports the item as handled.
        if (item.getItemId() != R.id.menu_retail_filters) {
            return super.onOptionsItemSelected(item);
        } else {
            ((RetailActivity)(RetailHost)this.getActivity()).replaceFragment(new ProductFilterFragment());
            return true;
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_retail_search);
        SearchView searchView = (SearchView)searchMenuItem.getActionView();
        searchMenuItem.setOnActionExpandListener((MenuItem.OnActionExpandListener)this.searchExpandListener);
        // A search that survived recreation is expanded again and its text restored without
        // submitting it. Expanding also triggers searchExpandListener, which was set just before,
        // so the filters item is hidden.
        if (!TextUtils.isEmpty(this.searchTerm)) {
            searchMenuItem.expandActionView();
            searchView.setQuery((CharSequence)this.searchTerm, false);
            ViewGroup.LayoutParams params = searchView.getLayoutParams();
            if (params != null)
            {
                params.width = -1;
            }
        }
        searchView.setOnQueryTextListener(this.searchQueryListener);
        // Source 0 widens the search view to the full width whenever it is opened by tapping.
        searchView.setOnSearchClickListener((View.OnClickListener)(new FragmentClickListener(this, 0)));
        u4_2 cartBadge = this.cartBadge;
        View cartView = menu.findItem(R.id.menu_shopping_cart).getActionView();
        // The badge is bound again to the newly inflated cart action view each time the menu is
        // prepared, because earlier views may be gone.
        cartBadge.d = cartView;
        cartBadge.e = (TextView)cartView.findViewById(R.id.shoppingCartBadge);

        View badgeView = (View)this.cartBadge.d;
        // Source 1 opens the cart dialog when the cart action view is tapped.
        badgeView.setOnClickListener((View.OnClickListener)(new FragmentClickListener(this, 1)));
        // The badge shows the current cart size, read again each time the menu is prepared.
        int ct = ((List)this.dataSource.e).size();
        this.cartBadge.p(ct);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_list_state", this.listState);
        // Saves the loaded rows so a recreated fragment can show them at once instead of loading
        // again.
        outState.putParcelableArrayList("key_products", this.products);
        outState.putString("key_search_term", this.searchTerm);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.productList.addOnScrollListener((RecyclerView.OnScrollListener)this.scrollListener);
        // The check is needed because onViewCreated may already have registered when the list was
        // empty.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        this.productList.removeOnScrollListener((RecyclerView.OnScrollListener)this.scrollListener);
        // The check keeps onStop from unregistering a fragment that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getReallySupportActionBar().setTitle(R.string.retail_all);

        // Only an empty list starts in the loading state; rows restored from the bundle are shown
        // as they are.
        if (this.products.isEmpty()) {
            // Shown before registering: registerSticky delivers products already loaded at once,
            // and their arrival must end the loading state, not precede it.
            this.showLoading();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().registerSticky(this);
            }
        }

    }

    /**
     * Shows the right loader and marks a load as in progress. This fragment does not start the
     * load itself, except after filters are applied.
     */
    public final void showLoading() {
        this.loading = true;
        ProgressBar loader;
        // The paging loader is used while rows exist, and the full-screen loader
        // when the list is empty.
        if (!this.products.isEmpty()) {
            loader = this.pagingLoader;
            loader.setVisibility(View.VISIBLE);
        } else {
            loader = this.noDataLoader;
            loader.setVisibility(View.VISIBLE);
        }

    }

    public void onEventMainThread(LoadProductsFailedMessage message) {
        // Mirrors the success handler: it hides the same loader but keeps the existing rows and
        // does not remove any sticky event.
        this.loading = false;
        if (!this.products.isEmpty()) {
            ProgressBar pagingLoader = this.pagingLoader;
            pagingLoader.setVisibility(View.GONE);
        } else {
            ProgressBar noDataLoader = this.noDataLoader;
            noDataLoader.setVisibility(View.GONE);
        }

        this.showToast((String)message.errorMessage);
    }

    public void onEventMainThread(FiltersAppliedMessage message) {
        // Consumes the sticky filter event so it is not applied again on the next registration. It
        // then empties the rows, which makes showLoading pick the full-screen loader, and asks the
        // shop to load products again.
        EventBus.getDefault().removeStickyEvent(message);
        this.products.clear();
        ProductListAdapter adapter = this.productAdapter;
        adapter.notifyDataSetChanged();
        this.showLoading();
        this.shop.loadProducts();
    }

    @Override
    public final String getAnalyticsScreenName() {
        return null;
    }
}
