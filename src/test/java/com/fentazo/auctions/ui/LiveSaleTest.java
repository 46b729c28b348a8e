package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.lot_group.selection.messages.StartSelectingLotsMessage;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.google.gson.Gson;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.AuctionsServer;
import server.LiveEndpoints;
import services.TimedAuctionService;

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
    // Anna registers for the sale (approved at once), as the app's register-to-bid does
    server.getAccounts().user("anna.weber@example.com").addProperty("auto_approve_auction_registrations", true);
    HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/v1/me/registrations/a-burgundy").openConnection();
    http.setRequestMethod("POST");
    http.setRequestProperty("Authorization", "Bearer anna-token");
    http.setDoOutput(true);
    try (OutputStream out = http.getOutputStream()) {
      out.write("{}".getBytes());
    }
    assertEquals(200, http.getResponseCode());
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

  /** Home, the live auction's catalogue (signed in with the token, or a guest), "Join the live sale". */
  private AuctionLotsActivity join(String token) throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get())).setup().get();
    if (token != null) {
      AuthController.getInstance().saveCredentials(null, null);
      AuthController.getInstance().setAuthToken(token, null);
    }
    ListView upcoming = home.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    waitFor(() -> upcoming.getAdapter().getCount() > 1);
    upcoming.performItemClick(upcoming.getAdapter().getView(0, null, upcoming), 0, 0);
    AuctionLotsActivity catalogue = Robolectric.buildActivity(AuctionLotsActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    shadowOf(catalogue).clickMenuItem(R.id.action_join_live);
    return catalogue;
  }

  /** Anna joins the live sale: the room opens and its service connects. */
  private LiveSalesActivity joinRoom() throws Exception {
    AuctionLotsActivity catalogue = join("anna-token");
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
  public void theRoomBindsTheTimedUpdatesServiceWhichListensToTheWatchedLotsOnScreen() throws Exception {
    // Robolectric binds no real service: the room's bind gets this one's binder, and the service
    // starts once the app has its tenant
    ServiceController<TimedAuctionService> updates = Robolectric.buildService(TimedAuctionService.class);
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), TimedAuctionService.class), updates.get().onBind(null));
    LiveSalesActivity room = joinRoom();
    assertTrue(room.isServiceBound);
    updates.create();

    LinkedHashMap<String, AuctionLotSummaryEntry> lots = new LinkedHashMap<>();
    lots.put("a-burgundy-2", new Gson().fromJson(
        "{\"row_id\":\"a-burgundy-2\",\"lot_number\":\"2\",\"title\":\"Gevrey-Chambertin 1997\",\"is_watched\":true}",
        AuctionLotSummaryEntry.class));
    BaseApplication.get(room).getLiveSalesEventBus().post(new LiveSales.LotsAvailableEvent(lots));
    // the webcast's video fills Robolectric's small screen: without it the lot list has room
    room.findViewById(R.id.livesales_video).setVisibility(View.GONE);
    ((androidx.viewpager.widget.ViewPager) room.findViewById(R.id.livesales_pager)).setCurrentItem(2);
    waitFor(() -> server.timed.ably.attached("v1:tenant:tenant-1:public:auction:a-burgundy:lot:a-burgundy-2") == 1);
    updates.destroy();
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

  /** A bid taken by the sale waits for the auctioneer (pending_bid), then is the high bid. */
  @Test
  public void aBidIsPendingUntilTheAuctioneerAcceptsIt() throws Exception {
    server.live.pendingMillis = 0;
    LiveSalesActivity room = joinRoom();
    room.findViewById(R.id.livesales_bid).performClick();
    waitFor(() -> text(room, R.id.livesales_message).equals("Your bid of $105.00 is waiting for the auctioneer"));
    assertEquals(null, sale.highBid());
    sale.accept();
    waitFor(() -> text(room, R.id.livesales_high_bid).equals("High bid: $105.00 (yours)"));
  }

  /** The group's winner selects lots of it: none is refused, two are taken, then the sale goes on (here: ends). */
  @Test
  public void theWinnerOfALotGroupSelectsItsLots() throws Exception {
    LiveSalesActivity room = joinRoom();
    sale.hammer();
    sale.hammer();
    waitFor(() -> text(room, R.id.livesales_lot_title).equals("Gevrey-Chambertin 1998"));
    room.findViewById(R.id.livesales_bid).performClick();
    waitFor(() -> "g-burgundy-verticals".equals(sale.currentLot()) && "115".equals(sale.highBid()));
    sale.hammer();
    RecyclerView[] list = new RecyclerView[1];
    waitFor(() -> (list[0] = room.findViewById(R.id.select_lots_list)) != null && laidOut(room) && list[0].getChildCount() == 3);
    // the selection's message, kept in its screen's saved state, still names the winning bid after a Parcel
    Fragment selection = room.getSupportFragmentManager().findFragmentById(R.id.livesales_selection);
    StartSelectingLotsMessage shown = selection.requireArguments().getParcelable("arg_start_selecting_lots_message");
    Parcel parcel = Parcel.obtain();
    shown.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    assertEquals("115", StartSelectingLotsMessage.CREATOR.createFromParcel(parcel).getBid().getAmount());
    room.findViewById(R.id.select_lots_confirm).performClick();
    waitFor(() -> text(room, R.id.livesales_message).equals("Select at least one lot"));
    touch(list[0].getChildAt(0));
    touch(list[0].getChildAt(2));
    list[0].getAdapter().notifyDataSetChanged(); // rows rebound, as when scrolled away and back, keep their picks
    laidOut(room);
    room.findViewById(R.id.select_lots_confirm).performClick();
    waitFor(() -> text(room, R.id.livesales_message).equals("Lots taken: 3, 5"));
    assertEquals(null, room.findViewById(R.id.select_lots_list));
    waitFor(() -> shadowOf(room).getNextStartedActivity() != null);
  }

  /** Lays the room's screen out (a phone's size), so the list has its rows. */
  private static boolean laidOut(LiveSalesActivity room) {
    View screen = room.getWindow().getDecorView();
    screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    screen.layout(0, 0, 480, 800);
    return true;
  }

  private static void touch(View row) {
    row.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
  }

  /** Joining needs a registration for the auction and a signed-in customer: the refusals show as the app's errors. */
  @Test
  public void joiningWithoutRegistrationOrSignInIsRefused() throws Exception {
    Crouton.cancelAllCroutons(); // the alerts queue app-wide: none of earlier screens' waits before these
    server.getAccounts().tokens().put("tom-token", "tom.ng@example.com");
    AuctionLotsActivity catalogue = join("tom-token");
    waitFor(() -> shows(catalogue.getWindow().getDecorView(), "You must be registered for this auction to take part in its live sale"));
    AuthController.getInstance().clearTokens();
    AuctionLotsActivity guest = join(null);
    waitFor(() -> shows(guest.getWindow().getDecorView(), "Please sign in."));
  }

  static boolean shows(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /** The room's webcast: the auctioneer's stream shows in the video area; its camera off, the area hides. */
  @Test
  public void theWebcastShowsTheAuctioneersStreamUntilItsVideoStops() throws Exception {
    LiveSalesActivity room = joinRoom();
    waitFor(() -> room.findViewById(R.id.livesales_video).getVisibility() == View.VISIBLE);
    sale.camera = false;
    waitFor(() -> room.findViewById(R.id.livesales_video).getVisibility() == View.GONE);
  }

  /** A web video webcast: the video page opens, and once it has loaded its player gets the video. */
  @Test
  public void aWebVideoWebcastHandsTheLoadedPageItsVideo() throws Exception {
    sale.webcast = com.google.gson.JsonParser.parseString("{\"video_id\": \"burgundy-1\", \"page_url\": \""
        + server.getBaseUrl() + "/live/video-player\"}").getAsJsonObject();
    LiveSalesActivity room = joinRoom();
    android.webkit.WebView[] page = new android.webkit.WebView[1];
    waitFor(() -> (page[0] = (android.webkit.WebView) ((ViewGroup) room.findViewById(R.id.livesales_video)).getChildAt(0)) != null);
    assertEquals(server.getBaseUrl() + "/live/video-player", shadowOf(page[0]).getLastLoadedUrl());
    shadowOf(page[0]).getWebViewClient().onPageFinished(page[0], shadowOf(page[0]).getLastLoadedUrl());
    assertEquals("loadVideo('burgundy-1')", shadowOf(page[0]).getLastEvaluatedJavascript());
    assertEquals(View.VISIBLE, room.findViewById(R.id.livesales_video).getVisibility());
  }
}
