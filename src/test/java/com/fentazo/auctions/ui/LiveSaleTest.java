package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import server.AuctionsServer;
import server.LiveEndpoints;

/** The live sale's room (Burgundy Cellar) joined from its catalogue, signed in as Anna, against the live room server. */
@RunWith(RobolectricTestRunner.class)
public class LiveSaleTest {

  private AuctionsServer server;
  private LiveEndpoints.Sale sale;
  private ServiceController<LiveAuctionService> service;

  @Before
  public void start() throws Exception {
    server = new AuctionsServer().start(0);
    server.live.lotSeconds = 0;
    server.getAccounts().tokens().put("anna-token", "anna.weber@example.com");
    sale = server.live.sale("a-burgundy");
  }

  @After
  public void stop() {
    if (service != null) {
      service.destroy();
    }
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    waitFor(condition, 20000);
  }

  private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  private static String text(LiveSalesActivity room, int id) {
    return ((TextView) room.findViewById(id)).getText().toString();
  }

  /** Home, the live auction's catalogue, "Join the live sale": the room opens and its service connects. */
  private LiveSalesActivity joinRoom() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get())).setup().get();
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);
    ListView upcoming = home.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    waitFor(() -> upcoming.getAdapter().getCount() > 1);
    upcoming.performItemClick(upcoming.getAdapter().getView(0, null, upcoming), 0, 0);
    AuctionLotsActivity catalogue = Robolectric.buildActivity(AuctionLotsActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    shadowOf(catalogue).clickMenuItem(R.id.action_join_live);
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = shadowOf(catalogue).getNextStartedActivity()) != null);
    LiveSalesActivity room = Robolectric.buildActivity(LiveSalesActivity.class, next[0]).setup().get();
    service = Robolectric.buildService(LiveAuctionService.class, shadowOf(room).getNextStartedService()).create().startCommand(0, 1);
    waitFor(() -> text(room, R.id.livesales_lot_title).equals("Gevrey-Chambertin 1996"));
    return room;
  }

  @Test
  public void joinBidBeOutbidWatchTheLotsChangeAndReachTheFinishedScreen() throws Exception {
    LiveSalesActivity room = joinRoom();
    assertEquals("Bid $105.00", text(room, R.id.livesales_bid));

    room.findViewById(R.id.livesales_bid).performClick();
    waitFor(() -> text(room, R.id.livesales_high_bid).equals("High bid: $105.00 (yours)"));
    assertEquals("105", sale.highBid());

    sale.bid("c-1002", "a-burgundy-1", new BigDecimal("115"));
    waitFor(() -> text(room, R.id.livesales_message).equals("You have been outbid: $115.00"));
    assertEquals("Bid $125.00", text(room, R.id.livesales_bid));

    sale.hammer();
    waitFor(() -> text(room, R.id.livesales_lot_title).equals("Gevrey-Chambertin 1997"));
    room.findViewById(R.id.livesales_bid).performClick();
    waitFor(() -> "110".equals(sale.highBid()));
    sale.hammer();
    waitFor(() -> text(room, R.id.livesales_lot_title).equals("Gevrey-Chambertin 1998"));
    assertEquals(true, room.presenter.hasWonLots);

    sale.hammer();
    Intent[] finished = new Intent[1];
    waitFor(() -> (finished[0] = shadowOf(room).getNextStartedActivity()) != null);
    assertEquals(AuctionRoomFinishedActivity.class.getName(), finished[0].getComponent().getClassName());
    assertEquals("g", finished[0].getStringExtra(AuctionRoomFinishedActivity.EXTRA_USER_STATE));
    assertTrue(room.isFinishing());
    AuctionRoomFinishedActivity done = Robolectric.buildActivity(AuctionRoomFinishedActivity.class, finished[0]).setup().get();
    assertEquals(done.getString(R.string.livesales_finished_won),
        ((TextView) done.findViewById(R.id.auction_room_finished_text)).getText().toString());
  }

  @Test
  public void anOffIncrementBidIsRejectedAndBiddingOpensAgain() throws Exception {
    LiveSalesActivity room = joinRoom();
    BaseApplication.get(room).getLiveSalesEventBus().post(
        new LiveSales.BidEvent("a-burgundy-1", new BigDecimal("107"), false));
    waitFor(() -> text(room, R.id.livesales_message).equals("Your bid of $107.00 was not accepted"));
    assertEquals(null, sale.highBid());
    assertTrue(room.findViewById(R.id.livesales_bid).isEnabled());
  }

  /** The service's watchdog, armed by the server's heartbeat: 15 seconds without one, and it connects the room again. */
  @Test
  public void aRoomWhoseHeartbeatStopsConnectsAgain() throws Exception {
    LiveSalesActivity room = joinRoom();
    int beats = server.live.beats;
    waitFor(() -> server.live.beats > beats);
    server.live.silent = true;
    waitFor(() -> sale.entries == 2, 40000);
    waitFor(() -> text(room, R.id.livesales_message).equals("Connected to the sale room"));
  }
}
