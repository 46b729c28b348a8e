package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The signed-in user's watched lots, from the drawer: upcoming and past lots on two tabs
 * (WatchedLotsPagerAdapter); a lot opens its details.
 */
public class WatchedLotsActivity extends MenuDrawerActivity {

    public TextView titleView;
    public ViewPager2 viewPager;
    public WatchedLotsPagerAdapter pagerAdapter;
    public int currentPage;

    @Override
    public int getContentView() {
        return R.layout.activity_watched_lots;
    }

    @Override
    public MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.WATCHED_LOTS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_watched_lots);
        titleView = findViewById(R.id.watched_lots_title);
        viewPager = findViewById(R.id.watched_lots_pager);
        pagerAdapter = new WatchedLotsPagerAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new WatchedLotsPageChangeListener(this));
        viewPager.registerOnPageChangeCallback(new WatchedLotsColorPageListener(this));
        new TabLayoutMediator((TabLayout) findViewById(R.id.watched_lots_tabs), viewPager, (tab, position) ->
                tab.setText(position == 0 ? R.string.watched_lots_upcoming : R.string.watched_lots_past)).attach();
    }

    /** The phone layout shows a lot's details on a screen of their own: no pane to close here. */
    public void hideDetailsPane() {
    }
}
