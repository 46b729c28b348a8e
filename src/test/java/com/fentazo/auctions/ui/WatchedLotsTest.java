package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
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
import org.robolectric.android.controller.ActivityController;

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
    CatalogueTest.waitFor(() -> lot.getLotItemReviewFragment().getLot() instanceof AuctionLotDetailEntry);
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
    page(openWatchedLots().pagerAdapter.fragments, 0); // a second list's answer is not the first one's
    assertEquals(List.of("Chateau Margaux 2005", "Petrus 1990"), titles(upcoming));

    watchFromLotScreen(upcoming, 0);
    upcoming.setQueryUrl(upcoming.queryUrl, false);
    CatalogueTest.waitFor(() -> upcoming.pendingQuery == null);
    assertEquals(List.of("Petrus 1990"), titles(upcoming));
  }

  @Test
  public void aLotWatchedOnItsScreenShowsWatchedInTheCatalogueOnReturn() throws Exception {
    ListView upcoming = home.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    CatalogueTest.waitFor(() -> upcoming.getAdapter().getCount() > 1);
    upcoming.performItemClick(upcoming.getAdapter().getView(1, null, upcoming), 1, 1);
    ActivityController<AuctionLotsActivity> catalogue = Robolectric.buildActivity(AuctionLotsActivity.class,
        shadowOf(home).getNextStartedActivity()).setup();
    LotQueryFragment lots = catalogue.get().getLotQueryFragment();
    CatalogueTest.waitFor(() -> lots.pendingQuery == null && !lots.adapter.items.isEmpty());
    assertFalse(((AuctionLotSummaryEntry) lots.adapter.items.get(0)).isWatched());

    catalogue.pause().stop(); // the lot's screen covers the catalogue
    ItemReviewSinglePaneActivity lot = watchFromLotScreen(lots, 0);
    androidx.viewpager.widget.ViewPager pager = lot.findViewById(R.id.item_review_pager);
    pager.setCurrentItem(2, false); // swiped away and back, its page is built again from its details
    pager.setCurrentItem(0, false);
    CatalogueTest.waitFor(() -> lot.getLotItemReviewFragment().getLot() instanceof AuctionLotDetailEntry);
    assertEquals("Unwatch", ((android.widget.TextView) lot.getLotItemReviewFragment().requireView().findViewById(R.id.lot_review_watch)).getText().toString());
    lot.finish();
    catalogue.restart().resume();
    assertTrue(((AuctionLotSummaryEntry) lots.adapter.items.get(0)).isWatched());
  }

  /** Nora's new account from the registration form's request (no card), then her sign-in. */
  private void signUpAndSignIn(String email) throws InterruptedException {
    org.robolectric.android.controller.ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class,
        new Intent().putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true)).setup();
    com.fentazo.auctions.svc.node.UserRegistrationRequest request = new com.fentazo.auctions.svc.node.UserRegistrationRequest();
    request.given_name = "Nora";
    request.family_name = "Lind";
    request.email_address = email;
    request.password = "Riesling7";
    com.fentazo.auctions.svc.node.AddressEntry address = new com.fentazo.auctions.svc.node.AddressEntry();
    address.setAddressLine1("12 Vine Street");
    address.setLocality("Portland");
    address.setPostalCode("97201");
    address.setCountryCode("US");
    request.shipping_address = address;
    request.billing_address = address;
    auth.get().submitRegistration(request);
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    StartTest.waitFor(() -> server.getAccounts().user(email) != null);
    ((android.widget.TextView) auth.get().findViewById(R.id.txtEmail)).setText(email);
    ((android.widget.TextView) auth.get().findViewById(R.id.txtPassword)).setText("Riesling7");
    auth.get().findViewById(R.id.btnLogin).performClick();
    StartTest.waitFor(() -> email.equals(server.getAccounts().tokens().get(AuthController.getInstance().getAuthToken()))
        && BaseApplication.getAppInstance().getUserController().customerDetails != null);
  }

  @Test
  public void aNewAccountsWatchedLotLosesItsStarInTheCatalogueWhenTapped() throws Exception {
    signUpAndSignIn("nora.lind@example.com");
    android.widget.ListView upcoming = home.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    CatalogueTest.waitFor(() -> upcoming.getAdapter().getCount() > 1);
    upcoming.performItemClick(upcoming.getAdapter().getView(1, null, upcoming), 1, 1);
    AuctionLotsActivity catalogue = Robolectric.buildActivity(AuctionLotsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    LotQueryFragment lots = catalogue.getLotQueryFragment();
    CatalogueTest.waitFor(() -> lots.pendingQuery == null && !lots.adapter.items.isEmpty());
    watchFromLotScreen(lots, 0);
    java.util.function.Supplier<android.view.View> star = () -> lots.list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgWatchIndicator);
    CatalogueTest.waitFor(() -> star.get().getVisibility() == android.view.View.VISIBLE);

    star.get().performClick();
    CatalogueTest.waitFor(() -> server.follow.watchedLots("nora.lind@example.com").isEmpty()
        && star.get().getVisibility() != android.view.View.VISIBLE);
  }

  @Test
  public void anArtistFollowedFromALotScreenIsAFavouriteWithTheirLots() throws Exception {
    server.getAccounts().tokens().put("tom-token", "tom.ng@example.com");
    AuthController.getInstance().setAuthToken("tom-token", null);
    Intent open = new Intent(home, ItemReviewSinglePaneActivity.class).putExtra(com.fentazo.auctions.svc.node.PushNotification.ARG_NOTIFICATION,
        new com.fentazo.auctions.svc.node.PushNotification(java.util.Map.of("affected_row_id", "a-burgundy-1")));
    ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class, open).setup().get();
    CatalogueTest.waitFor(() -> lot.findViewById(R.id.lot_review_follow_artist) != null
        && lot.findViewById(R.id.lot_review_follow_artist).getVisibility() == android.view.View.VISIBLE);
    android.widget.TextView follow = lot.findViewById(R.id.lot_review_follow_artist);
    assertEquals("Follow Lucia Ferrante", follow.getText().toString());
    follow.performClick();
    CatalogueTest.waitFor(() -> server.follow.followedArtists("tom.ng@example.com").contains("artist-2"));

    WatchedArtistsActivity artists = Robolectric.buildActivity(WatchedArtistsActivity.class,
        StaticPagesTest.fromDrawer(home, R.string.menu_favourite_artists)).setup().get();
    GridView grid = artists.findViewById(R.id.list);
    CatalogueTest.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
    shadowOf(grid).performItemClick(0);
    WatchedArtistLotsActivity artist = Robolectric.buildActivity(WatchedArtistLotsActivity.class,
        shadowOf(artists).getNextStartedActivity()).setup().get();
    assertEquals(List.of("Gevrey-Chambertin 1996"), titles(page(artist.pagerAdapter.fragments, 0)));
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
