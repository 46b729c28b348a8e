package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

/** Favourite artists and watched lots, from the home screen's drawer, signed in as Anna. */
@RunWith(RobolectricTestRunner.class)
public class WatchedLotsTest {

  private static final String ANNA = "anna.weber@example.com";
  private AuctionsServer server;
  private HomeActivity home;

  @Before
  public void startApp() throws Exception {
    server = new AuctionsServer().start(0);
    Intent next = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    server.getAccounts().tokens().put("anna-token", ANNA);
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);
    home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
  }

  @After
  public void stop() {
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  private static LotQueryFragment page(androidx.fragment.app.Fragment[] pages, int position) throws InterruptedException {
    CatalogueTest.waitFor(() -> pages[position] != null && ((LotQueryFragment) pages[position]).adapter != null
        && ((LotQueryFragment) pages[position]).requestedUrl != null && ((LotQueryFragment) pages[position]).pendingQuery == null);
    return (LotQueryFragment) pages[position];
  }

  private static List<String> titles(LotQueryFragment lots) {
    List<String> titles = new ArrayList<>();
    for (Object lot : lots.adapter.items) {
      titles.add(((AuctionLotSummaryEntry) lot).getTitle());
    }
    return titles;
  }

  /** Opens the first followed artist's lots from the drawer's favourite artists. */
  private WatchedArtistLotsActivity openFirstArtist() throws InterruptedException {
    Intent artists = StaticPagesTest.fromDrawer(home, R.string.menu_favourite_artists);
    WatchedArtistsActivity activity = Robolectric.buildActivity(WatchedArtistsActivity.class, artists).setup().get();
    GridView grid = activity.findViewById(R.id.list);
    CatalogueTest.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
    assertEquals("Henri Marchand", ((com.fentazo.auctions.svc.node.ArtistSummaryEntry) grid.getAdapter().getItem(0)).getName());
    shadowOf(grid).performItemClick(0);
    Intent lots = shadowOf(activity).getNextStartedActivity();
    return Robolectric.buildActivity(WatchedArtistLotsActivity.class, lots).setup().get();
  }

  private WatchedLotsActivity openWatchedLots() throws InterruptedException {
    Intent watched = StaticPagesTest.fromDrawer(home, R.string.menu_watched_lots);
    return Robolectric.buildActivity(WatchedLotsActivity.class, watched).setup().get();
  }

  @Test
  public void aFollowedArtistsLotsAreListedUpcomingAndPast() throws Exception {
    WatchedArtistLotsActivity artist = openFirstArtist();
    assertEquals("Henri Marchand", artist.getTitle().toString());
    assertEquals(List.of("Chateau Margaux 2005", "Petrus 1990"), titles(page(artist.pagerAdapter.fragments, 0)));
    artist.viewPager.setCurrentItem(1, false);
    assertEquals(List.of("Krug 1996"), titles(page(artist.pagerAdapter.fragments, 1)));
  }

  /** Opens the lot at the position of the list from its row, and taps the lot screen's watch button. */
  private static ItemReviewSinglePaneActivity watchFromLotScreen(LotQueryFragment lots, int position) throws InterruptedException {
    androidx.recyclerview.widget.RecyclerView list = lots.list;
    CatalogueTest.waitFor(() -> list.findViewHolderForAdapterPosition(position + 1) != null);
    list.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
    ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class,
        shadowOf(lots.requireActivity()).getNextStartedActivity()).setup().get();
    lot.findViewById(R.id.lot_review_watch).performClick();
    LotController controller = BaseApplication.getAppInstance().getLotController();
    CatalogueTest.waitFor(() -> !controller.watchInProgress);
    return lot;
  }

  @Test
  public void twoLotsWatchedFromTheLotScreenAreListedAndOneIsUnwatched() throws Exception {
    LotQueryFragment artistLots = page(openFirstArtist().pagerAdapter.fragments, 0);
    for (int i = 0; i < 2; i++) {
      ItemReviewSinglePaneActivity lot = watchFromLotScreen(artistLots, i);
      assertEquals("Unwatch", ((android.widget.TextView) lot.findViewById(R.id.lot_review_watch)).getText().toString());
    }
    assertEquals(2, server.follow.watchedLots(ANNA).size());

    WatchedLotsActivity watched = openWatchedLots();
    LotQueryFragment upcoming = page(watched.pagerAdapter.fragments, 0);
    assertEquals(List.of("Chateau Margaux 2005", "Petrus 1990"), titles(upcoming));
    assertTrue(((AuctionLotSummaryEntry) upcoming.adapter.items.get(0)).isWatched());

    watchFromLotScreen(upcoming, 0);
    upcoming.setQueryUrl(upcoming.queryUrl, false);
    CatalogueTest.waitFor(() -> upcoming.pendingQuery == null);
    assertEquals(List.of("Petrus 1990"), titles(upcoming));
  }

  @Test
  public void aTokenTheServerRefusesLeavesTheWatchedListEmptyWithTheError() throws Exception {
    AuthController.getInstance().setAuthToken("stale-token", null);
    WatchedLotsActivity watched = openWatchedLots();
    LotQueryFragment upcoming = page(watched.pagerAdapter.fragments, 0);
    assertTrue(upcoming.adapter.items.isEmpty());
    assertTrue(upcoming.adapter.loadError != null);
  }
}
