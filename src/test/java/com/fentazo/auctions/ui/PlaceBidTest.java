package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.svc.err.MaxSpendableException;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.util.AuthController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okio.Buffer;

import server.AuctionsServer;

/** Bidding from a lot's screen (PlaceBidActivity) signed in, and the server's bid rules. */
@RunWith(RobolectricTestRunner.class)
public class PlaceBidTest {

  private AuctionsServer server;
  private BidSubmitErrorEvent refused;

  @Before
  public void start() throws Exception {
    server = new AuctionsServer().start(0);
    server.getAccounts().tokens().put("anna-token", "anna.weber@example.com");
    server.getAccounts().tokens().put("tom-token", "tom.ng@example.com");
    server.getAccounts().tokens().put("paul-token", "paul@example.com");
    EventBus.getDefault().register(this);
  }

  @After
  public void stop() {
    EventBus.getDefault().unregister(this);
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  public void onEventMainThread(BidSubmitErrorEvent event) {
    refused = event;
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  /** Signed in as Anna: home, Fine Bordeaux, its first lot (row 1, starting at 1500), then its bid button. */
  static PlaceBidActivity openBidForm(int button) throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get())).setup().get();
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);
    ItemReviewSinglePaneActivity lot = openFirstLot(openCatalogue(home, 1));
    lot.findViewById(button).performClick();
    Intent bid = shadowOf(lot).getNextStartedActivity();
    return Robolectric.buildActivity(PlaceBidActivity.class, bid).setup().get();
  }

  /** The home screen's upcoming auction at the position: its catalogue, its lots loaded. */
  static AuctionLotsActivity openCatalogue(HomeActivity home, int position) throws Exception {
    ListView upcoming = home.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    waitFor(() -> upcoming.getAdapter().getCount() > 1);
    upcoming.performItemClick(upcoming.getAdapter().getView(position, null, upcoming), position, position);
    AuctionLotsActivity catalogue = Robolectric.buildActivity(AuctionLotsActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    waitFor(() -> catalogue.getLotQueryFragment().pendingQuery == null && !catalogue.getLotQueryFragment().adapter.items.isEmpty());
    return catalogue;
  }

  /** The catalogue's first lot (row 1, under the auction's details): its screen, with its bid buttons. */
  static ItemReviewSinglePaneActivity openFirstLot(AuctionLotsActivity catalogue) throws Exception {
    RecyclerView list = catalogue.getLotQueryFragment().list;
    list.scrollToPosition(1);
    waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class,
        shadowOf(catalogue).getNextStartedActivity()).setup().get();
    waitFor(() -> lot.findViewById(R.id.lot_review_bid) != null);
    return lot;
  }

  private static void bid(PlaceBidActivity form, String amount, boolean max) throws InterruptedException {
    ((EditText) form.findViewById(R.id.placebid_amount)).setText(amount);
    ((CheckBox) form.findViewById(R.id.placebid_max)).setChecked(max);
    form.findViewById(R.id.placebid_submit).performClick();
  }

  private String highBid() {
    return server.bids.highBid("a-bordeaux-1");
  }

  @Test
  public void aBidIsAcceptedAndATooLowOneRefused() throws Exception {
    PlaceBidActivity form = openBidForm(R.id.lot_review_bid);
    // The amounts offered: the starting price, then up by the auction's increments (100 from 1000).
    ListView amounts = form.findViewById(R.id.placebid_amounts);
    waitFor(() -> amounts.getAdapter().getCount() > 1);
    assertEquals("1600", amounts.getAdapter().getItem(1));
    amounts.performItemClick(null, 0, 0);
    bid(form, "", false);
    TextView status = form.findViewById(R.id.placebid_status);
    waitFor(() -> status.getText().length() > 0);
    assertEquals("Bid placed: the high bid is 1500", status.getText().toString());
    assertTrue(form.isBidPlaced);
    waitFor(() -> "1600".equals(amounts.getAdapter().getItem(0)));

    bid(form, "1550", false);
    waitFor(() -> refused != null);
    assertEquals("Your bid must be at least 1600", refused.getError().getMessage());
    assertFalse(form.isBidPlaced);
    assertEquals("1500", highBid());
    // Over Anna's spending limit in the auction (10000).
    refused = null;
    bid(form, "20000", true);
    waitFor(() -> refused != null);
    assertTrue(refused.getError() instanceof MaxSpendableException);
    assertEquals("1500", highBid());
  }

  @Test
  public void aMaxBidHoldsTheLotAgainstALowerOne() throws Exception {
    PlaceBidActivity form = openBidForm(R.id.lot_review_bid);
    bid(form, "3000", true);
    TextView status = form.findViewById(R.id.placebid_status);
    waitFor(() -> status.getText().length() > 0);
    assertEquals("Bid placed: the high bid is 1500", status.getText().toString());
    // Tom's 2000 is raised over by Anna's maximum: one increment (100) above it.
    assertEquals(2100, post("tom-token", "a-bordeaux", "a-bordeaux-1", "{\"bid\": \"2000\"}").getAsJsonObject("response").get("amount").getAsInt());
  }

  @Test
  public void jumpTheBidPlacesTheAmountAtOnce() throws Exception {
    PlaceBidActivity form = openBidForm(R.id.lot_review_jump);
    bid(form, "2500", false);
    TextView status = form.findViewById(R.id.placebid_status);
    waitFor(() -> status.getText().length() > 0);
    assertEquals("2500", highBid());
    form.findViewById(R.id.placebid_delete).performClick();
    waitFor(() -> status.getText().toString().equals("Your bid was deleted"));
    assertEquals(null, highBid());
  }

  @Test
  public void aBidLeftUnconfirmedIsSentUnconfirmed() throws Exception {
    BidEntry bid = new BidEntry();
    bid.setConfirmed(false);
    Buffer body = new Buffer();
    bid.getAsTypedInput().writeTo(body);
    assertFalse(JsonParser.parseString(body.readUtf8()).getAsJsonObject().get("confirmed").getAsBoolean());
    assertFalse(bid.isConfirmed());
  }

  @Test
  public void theServerAppliesTheBidRules() throws Exception {
    // Not registered for the auction.
    assertEquals("AUCTION-REGISTRATION-APPROVAL-REQUIRED",
        post("paul-token", "a-bordeaux", "a-bordeaux-3", "{\"max_bid\": \"600\"}").getAsJsonObject("error").get("class").getAsString());
    // Equal maximums: the earlier one holds the lot, at that amount.
    JsonObject first = post("anna-token", "a-bordeaux", "a-bordeaux-3", "{\"max_bid\": \"900\"}").getAsJsonObject("response");
    assertEquals(600, first.get("amount").getAsInt());
    JsonObject tie = post("tom-token", "a-bordeaux", "a-bordeaux-3", "{\"max_bid\": \"900\"}").getAsJsonObject("response");
    assertEquals(900, tie.get("amount").getAsInt());
    assertEquals(first.get("row_id"), tie.get("row_id"));
    // Below the next increment (50 under 1000) over the high bid.
    assertEquals("Your bid must be at least 950",
        post("tom-token", "a-bordeaux", "a-bordeaux-3", "{\"max_bid\": \"920\"}").get("message").getAsString());
    // A higher maximum outbids: one increment over the other maximum.
    JsonObject outbid = post("tom-token", "a-bordeaux", "a-bordeaux-3", "{\"max_bid\": \"1500\"}").getAsJsonObject("response");
    assertEquals(950, outbid.get("amount").getAsInt());
    assertFalse(first.get("row_id").equals(outbid.get("row_id")));
  }

  private JsonObject post(String token, String auction, String lot, String body) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/v1/me/registrations/"
        + auction + "/bids/" + lot).openConnection();
    http.setRequestMethod("POST");
    http.setRequestProperty("Authorization", "Bearer " + token);
    http.setDoOutput(true);
    try (OutputStream out = http.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
    return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
  }
}
