package com.fentazo.auctions.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fentazo.auctions.CategoryQueryCallbacks;
import com.fentazo.auctions.CategorySelectionFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.ActionReceiver;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LotUtil;
import com.fentazo.auctions.util.SearchFilterParameters;
import com.fentazo.auctions.util.SearchFiltersHelper;
import com.fentazo.auctions.util.ShareUtils;
import com.fentazo.auctions.util.StaticNavigationHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An auction's catalogue (the auction in ARG_AUCTION): its information and lots (LotQueryFragment),
 * with a search text, a sort, the wine filters (vintage from, single bottles) and categories; each
 * change queries the lots again (LotUtil.prepareUrlForSortingLots). Share shares the auction.
 */
public class AuctionLotsActivity extends CatalogBaseActivity implements CategoryQueryCallbacks {

    /** LotListAdapter's view type whose header shows the auction's information. */
    public static final int VIEW_TYPE_AUCTION_DETAILS = 13;

    /** The sort choices, as LotUtil's sort codes, in the order of R.array.browse_sort_options. */
    private static final int[] SORT_CODES = {0, 2, 3, 5, 6};

    public AuctionSummaryEntry auction;
    public final SearchFilterParameters searchParams = new SearchFilterParameters();
    public String searchText = "";
    private LotQueryFragment lotQueryFragment;
    /** Kind 1: an outbid push reloads its row when the list shows it. */
    private final ActionReceiver pushReceiver = new ActionReceiver(1, this);

    @Override
    public int getContentView() {
        return R.layout.activity_auction_lots;
    }

    @Override
    public MenuDrawerOption getSelectedMenuDrawerOption() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        auction = getIntent().getParcelableExtra(ARG_AUCTION);
        super.onCreate(savedInstanceState);
        setTitle(auction.getTitle());
        if (savedInstanceState == null) {
            lotQueryFragment = LotQueryFragment.createInstance(LotUtil.prepareUrlForUpcomingLots(auction),
                    VIEW_TYPE_AUCTION_DETAILS, auction);
            getSupportFragmentManager().beginTransaction().add(R.id.catalog_lots, lotQueryFragment).commit();
        } else {
            lotQueryFragment = (LotQueryFragment) getSupportFragmentManager().findFragmentById(R.id.catalog_lots);
        }

        EditText search = findViewById(R.id.catalog_search);
        search.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(view.getText().toString().trim());
                return true;
            }
            return false;
        });

        Spinner sort = findViewById(R.id.catalog_sort);
        sort.setAdapter(ArrayAdapter.createFromResource(this, R.array.browse_sort_options, android.R.layout.simple_spinner_item));
        sort.setOnItemSelectedListener(new Selection(position -> searchParams.setSortBy(SORT_CODES[position])));

        List<String> vintages = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            vintages.add(getString(SearchFiltersHelper.getVintageTitleText(i)));
        }
        Spinner vintage = findViewById(R.id.catalog_vintage);
        vintage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, vintages));
        vintage.setOnItemSelectedListener(new Selection(this::setMinimumVintage));

        findViewById(R.id.catalog_categories).setOnClickListener(view -> toggleCategories());

        CheckBox singleBottles = findViewById(R.id.catalog_single_bottles);
        singleBottles.setOnCheckedChangeListener((view, checked) -> {
            searchParams.setSingleBottleLots(checked);
            applySearch();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browse_share, menu);
        if (auction.isLiveAuction()) {
            getMenuInflater().inflate(R.menu.live_join, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            ShareUtils.launchShare(getResources(), this, ShareUtils.SHARE_TYPE_GENERIC, auction, null, null);
            return true;
        }
        if (item.getItemId() == R.id.action_join_live) {
            joinLiveSale();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Above FcmDefaultReceiver (-1), so this screen takes the push before it is shown.
        IntentFilter filter = new IntentFilter("com.fentazo.auctions.brentwoodwine.PushNotification");
        filter.setPriority(1);
        registerReceiver(pushReceiver, filter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(pushReceiver);
        super.onPause();
    }

    /**
     * "Join the live sale" joins the room, unless the customer's registration for the auction calls
     * for a dialog (AuthStateSwitchMaps).
     */
    private void joinLiveSale() {
        if (!StaticNavigationHandler.showRegistrationDialog(this, auction, AuthStateSwitchMaps
                .$SwitchMap$com$fentazo$auctions$svc$node$RegistrationEntry$PendingRegistrationState)) {
            BaseApplication.getAppInstance().getAuctionRoomController().joinRoom(this, auction);
        }
    }

    public LotQueryFragment getLotQueryFragment() {
        return lotQueryFragment;
    }

    /** Shows the auction's categories over the lots to check some, or hides them. */
    public void toggleCategories() {
        CategorySelectionFragment shown = (CategorySelectionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.catalog_categories_panel);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
            return;
        }
        CategorySelectionFragment categories = new CategorySelectionFragment();
        Bundle args = new Bundle();
        args.putBoolean(CategorySelectionFragment.isCheckableKey, true);
        args.putString(CategorySelectionFragment.selectAuctionKey, auction.getId());
        args.putParcelableArrayList(CategorySelectionFragment.selectCategoriesKey, new ArrayList<>(searchParams.getCategories()));
        categories.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.catalog_categories_panel, categories).commit();
    }

    /** The lots of the checked categories (all lots when none is checked). */
    @Override
    public void onCategorySelected(CategorySummaryEntry category, SparseBooleanArray checkedPositions) {
        CategorySelectionFragment shown = (CategorySelectionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.catalog_categories_panel);
        List<CategorySummaryEntry> checked = new ArrayList<>();
        for (int i = 0; i < checkedPositions.size(); i++) {
            if (checkedPositions.valueAt(i)) {
                checked.add((CategorySummaryEntry) shown.categories.get(checkedPositions.keyAt(i)));
            }
        }
        searchParams.setCategories(checked);
        applySearch();
    }

    @Override
    public void onNoCategories() {
    }

    @Override
    public void onCategoriesError() {
        Toast.makeText(this, R.string.browse_categories_error, Toast.LENGTH_SHORT).show();
    }

    /** Lots from this vintage on, by SearchFiltersHelper's slider position: 0 (pre-1970) is any vintage. */
    public void setMinimumVintage(int position) {
        if (position == 0) {
            searchParams.setMinVintageYear(null);
        } else if (position == 5) {
            searchParams.setMinVintageYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        } else {
            searchParams.setMinVintageYear(getString(SearchFiltersHelper.getVintageTitleText(position)));
        }
    }

    public void search(String text) {
        searchText = text;
        applySearch();
    }

    /** Queries the lots again with the search text, the sort, the filters and the categories. */
    public void applySearch() {
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(auction.getLotUrl());
        if (!searchText.isEmpty()) {
            builder.setSearchQuery(searchText);
        }
        boolean filtered = !searchText.isEmpty() || searchParams.getMinVintageYear() != null
                || searchParams.isSingleBottleLots() || !searchParams.getCategories().isEmpty();
        lotQueryFragment.setQueryUrl(LotUtil.prepareUrlForSortingLots(builder, searchParams), filtered);
    }

    /** A spinner's choice (each starts at its first, the settings' default): the change is applied to the settings, then searched. */
    private final class Selection implements AdapterView.OnItemSelectedListener {

        private final java.util.function.IntConsumer apply;
        private int selected;

        Selection(java.util.function.IntConsumer apply) {
            this.apply = apply;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != selected) {
                selected = position;
                apply.accept(position);
                applySearch();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Joining the live sale was refused (not registered for the auction, not signed in): shown as the app shows errors. */
    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }
}
