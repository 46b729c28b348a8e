package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.AuctionsServer;
import services.TimedAuctionService;

/** Timed-auction updates: the catalogue binds TimedAuctionService, which hears the shown lots' bids over Ably. */
@RunWith(RobolectricTestRunner.class)
public class TimedUpdatesTest {

  private AuctionsServer server;
  private ServiceController<TimedAuctionService> service;

  @Before
  public void start() throws Exception {
    server = new AuctionsServer().start(0);
    server.getAccounts().tokens().put("anna-token", "anna.weber@example.com");
    server.getAccounts().tokens().put("tom-token", "tom.ng@example.com");
  }

  @After
  public void stop() {
    service.destroy();
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  @Test
  public void anotherBiddersLateBidShowsOnTheOpenLotWithItsEndTimeExtended() throws Exception {
    seeTomsBid("v1:tenant:tenant-1:public:auction:a-bordeaux:lot:a-bordeaux-2");
  }

  @Test
  public void withAblyOffTheBidComesThroughTheEventWebSocket() throws Exception {
    server.timed.ablyEnabled = false;
    seeTomsBid("a-bordeaux-2");
  }

  /** Signed in as Anna, Petrus 1990 (ending in 2 minutes) open while its catalogue listens to it; Tom bids. */
  private void seeTomsBid(String listened) throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get())).setup().get();
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);
    // Robolectric binds no real service: the catalogue's bind gets this one's binder
    service = Robolectric.buildService(TimedAuctionService.class).create();
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), TimedAuctionService.class), service.get().onBind(null));
    ListView upcoming = home.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    PlaceBidTest.waitFor(() -> upcoming.getAdapter().getCount() > 1);
    upcoming.performItemClick(upcoming.getAdapter().getView(1, null, upcoming), 1, 1);
    AuctionLotsActivity catalogue = Robolectric.buildActivity(AuctionLotsActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    RecyclerView list = catalogue.getLotQueryFragment().list;
    PlaceBidTest.waitFor(() -> !catalogue.getLotQueryFragment().adapter.items.isEmpty());
    list.scrollToPosition(2);
    PlaceBidTest.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
    // the shown lot is listened to (its Ably channel attached, or registered on the event web socket)
    PlaceBidTest.waitFor(() -> server.timed.ably.attached(listened) == 1);
    list.findViewHolderForAdapterPosition(2).itemView.performClick();
    ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class,
        shadowOf(catalogue).getNextStartedActivity()).setup().get();
    TextView price = lot.findViewById(R.id.lot_review_price);
    PlaceBidTest.waitFor(() -> "Starting bid 2,250".equals(price.getText().toString()));
    LotItemReviewFragment shown = lot.getLotItemReviewFragment();
    assertTrue(shown.getLot().getTimeLeftInMillis() < 121_000);

    bid("tom-token", "a-bordeaux-2", "{\"bid\": \"2500\"}");

    PlaceBidTest.waitFor(() -> !"Starting bid 2,250".equals(price.getText().toString()));
    assertTrue(price.getText().toString(), price.getText().toString().contains("2,500"));
    // bid in the lot's last 3 minutes: it now ends 3 minutes after the bid
    assertTrue(shown.getLot().getTimeLeftInMillis() > 170_000);
    assertTrue(((TextView) lot.findViewById(R.id.lot_review_time_left).findViewById(R.id.lblText)).getText().toString()
        .startsWith("Time left: 0d 02:5"));
  }

  private void bid(String token, String lotId, String body) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/v1/me/registrations/a-bordeaux/bids/"
        + lotId).openConnection();
    http.setRequestMethod("POST");
    http.setRequestProperty("Authorization", "Bearer " + token);
    http.setDoOutput(true);
    try (OutputStream out = http.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(200, http.getResponseCode());
  }
}
