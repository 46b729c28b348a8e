package com.fentazo.auctions.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.fentazo.auctions.adapter.CatalogResultsPagerAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.savedsearch.SaveSearchJob;
import de.greenrobot.event.EventBus;

/**
 * A lot search's results (the text in EXTRA_QUERY) across the auctions, in two pages: upcoming
 * and past lots (CatalogResultsPagerAdapter). Save search asks to save it (signed in) or to sign
 * in (ActivityDialogClickListener kinds 1 and 0, 2 closes the dialog).
 */
public class CatalogResultsActivity extends CatalogBaseActivity {

    public static final String TAG = CatalogResultsActivity.class.getSimpleName();
    public static final String EXTRA_QUERY = "CatalogResultsActivity.query";

    public CatalogResultsPagerAdapter pagerAdapter;
    public ViewPager2 pager;
    public String query;

    @Override
    public int getContentView() {
        return R.layout.activity_catalog_results;
    }

    @Override
    public MenuDrawerOption getSelectedMenuDrawerOption() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getIntent().getStringExtra(EXTRA_QUERY);
        setTitle(query);
        pager = findViewById(R.id.catalog_results_pager);
        pagerAdapter = new CatalogResultsPagerAdapter(this, query);
        pager.setAdapter(pagerAdapter);
        pager.registerOnPageChangeCallback(new CatalogResultsPageChangeListener(this));
        new TabLayoutMediator((TabLayout) findViewById(R.id.catalog_results_tabs), pager,
                (tab, position) -> tab.setText(CatalogResultsPagerAdapter.TITLES[position])).attach();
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (DefaultBuildRules.getInstance().isSavedSearchesEnabled()) {
            getMenuInflater().inflate(R.menu.browse_results, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_search) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setNegativeButton(android.R.string.cancel, new ActivityDialogClickListener(this, 2));
            if (AuthController.getInstance().isRegistered()) {
                dialog.setMessage(getString(R.string.browse_save_search_message, query))
                        .setPositiveButton(R.string.browse_save_search, new ActivityDialogClickListener(this, 1));
            } else {
                dialog.setMessage(R.string.browse_save_search_sign_in)
                        .setPositiveButton(R.string.browse_sign_in, new ActivityDialogClickListener(this, 0));
            }
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Saves the search (its text as the lot query's search parameter) under its text, with notices of new lots. */
    public void handleDialogConfirm() {
        String search = new Uri.Builder().appendQueryParameter(AuctionsApiUrlParamBuilder.KEY_SEARCH_QUERY, query).build().getEncodedQuery();
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(
                new SaveSearchJob(new SavedSearchEntry(null, query, search, true), 1));
    }

    public void onEventMainThread(SaveSearchSuccessEvent event) {
        Toast.makeText(this, R.string.browse_search_saved, Toast.LENGTH_SHORT).show();
    }
}
