package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.fentazo.auctions.brentwoodwine.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * A followed artist's lots (EXTRA_ARTIST_ID, named EXTRA_ARTIST_NAME in the title): upcoming and
 * past lots on two tabs (WatchedArtistLotsPagerAdapter).
 */
public class WatchedArtistLotsActivity extends ToolbarActivity {

    public static final String EXTRA_ARTIST_ID = "WatchedArtistLotsActivity.artistId";
    public static final String EXTRA_ARTIST_NAME = "WatchedArtistLotsActivity.artistName";

    public ViewPager2 viewPager;
    public WatchedArtistLotsPagerAdapter pagerAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_watched_artist_lots;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_ARTIST_NAME));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewPager = findViewById(R.id.artist_lots_pager);
        pagerAdapter = new WatchedArtistLotsPagerAdapter(this, getSupportFragmentManager(),
                getIntent().getStringExtra(EXTRA_ARTIST_ID), getLifecycle());
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new WatchedArtistLotsPageChangeListener(this));
        new TabLayoutMediator((TabLayout) findViewById(R.id.artist_lots_tabs), viewPager, (tab, position) ->
                tab.setText(position == 0 ? R.string.watched_lots_upcoming : R.string.watched_lots_past)).attach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackButtonPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
