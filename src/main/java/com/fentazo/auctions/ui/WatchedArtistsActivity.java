package com.fentazo.auctions.ui;

import android.os.Bundle;

import com.fentazo.auctions.ArtistQueryFragment;
import com.fentazo.auctions.CommandQueue;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * The artists the signed-in user follows, from the drawer (ArtistQueryFragment): an artist opens
 * their lots, and an artist can be unfollowed.
 */
public class WatchedArtistsActivity extends MenuDrawerActivity implements CommandQueue {

    @Override
    public int getContentView() {
        return R.layout.activity_watched_artists;
    }

    @Override
    public MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.FAVOURITE_ARTISTS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_favourite_artists);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.watched_artists_container,
                            ArtistQueryFragment.createInstance(AuctionsApiURLs.getArtistsURL()), ArtistQueryFragment.TAG)
                    .commit();
        }
    }
}
