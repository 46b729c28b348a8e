package com.fentazo.auctions.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.PushRegistrar;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.BrandingActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Installation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import fcm.FcmStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jobs.RegisterDeviceJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

/**
 * Pushes: the app's token from the Firebase stand-in at start, the device's registration on the
 * server, an outbid push from the server shown or taken by the open screen, and the detach on sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private AuctionsServer server;
  public Object result;

  @Before
  public void start() throws Exception {
    server = new AuctionsServer().start(0);
    server.getAccounts().tokens().put("anna-token", "anna.weber@example.com");
    server.getAccounts().tokens().put("tom-token", "tom.ng@example.com");
  }

  @After
  public void stop() {
    EventBus.getDefault().unregister(this);
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  public void onEventMainThread(DeviceRegistrationFailed event) {
    result = event;
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  private PushRegistrar registrar() {
    return BaseApplication.getAppInstance().getFcmController();
  }

  /** The app's start gave it its token; the network's broadcast (the connectivity kind) registers it. */
  private JsonObject registered(String user) throws Exception {
    waitFor(() -> registrar().hasToken());
    for (Thread delivery : Thread.getAllStackTraces().keySet()) {
      if (delivery.getName().equals("fcm-delivery")) {
        delivery.join(5000);    // the new token's delivery checks for a user after storing the token
      }
    }
    if (user != null) {
      AuthController.getInstance().saveCredentials(null, null);
      AuthController.getInstance().setAuthToken(user, null);
    }
    assertNull(server.push.device(Installation.id(context)));
    // sticky, as Android sends it: a receiver registered later hears the last one at once
    context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    waitFor(() -> registrar().preferences.getBool("key_device_registered"));
    JsonObject device = server.push.device(Installation.id(context));
    assertEquals(registrar().preferences.getString("key_token"), device.get("token").getAsString());
    return device;
  }

  @Test
  public void atStartTheDeviceRegistersForTheSignedInUser() throws Exception {
    JsonObject device = registered("anna-token");
    assertEquals("anna.weber@example.com", device.get("email").getAsString());
    assertEquals("android", device.get("platform").getAsString());
  }

  /** Where Firebase's default app is already made at start (its init provider on a device), the token comes through FcmTokenListener. */
  @Test
  public void withFirebaseReadyTheTokenListenerRegistersTheSignedInUser() throws Exception {
    waitFor(() -> registrar().hasToken());
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    registrar().initialize();
    waitFor(() -> server.push.device(Installation.id(context)) != null);
    assertEquals("anna.weber@example.com", server.push.device(Installation.id(context)).get("email").getAsString());
  }

  @Test
  public void signedOutTheDeviceRegistersAsTheAnonymousCustomers() throws Exception {
    assertTrue(registered(null).get("user").isJsonNull());
  }

  @Test
  public void aFailedRegistrationIsReported() throws Exception {
    EventBus.getDefault().register(this);
    BaseApplication.getAppInstance().getJobManager()
        .addJobInBackground(new RegisterDeviceJob(new DeviceEntry(null, "install-1")));
    waitFor(() -> result != null);
  }

  private void bid(String token, String amount) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl()
        + "/v1/me/registrations/a-bordeaux/bids/a-bordeaux-1").openConnection();
    http.setRequestMethod("POST");
    http.setRequestProperty("Authorization", "Bearer " + token);
    http.setDoOutput(true);
    try (OutputStream out = http.getOutputStream()) {
      out.write(("{\"bid\": \"" + amount + "\"}").getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(200, http.getResponseCode());
  }

  private NotificationManager notifications() {
    return context.getSystemService(NotificationManager.class);
  }

  @Test
  public void anotherBidderOutbidsTheUserAndTheNotificationOpensTheLot() throws Exception {
    registered("anna-token");
    bid("anna-token", "1500");
    bid("tom-token", "2000");
    waitFor(() -> shadowOf(notifications()).size() == 1);
    Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
    assertEquals("Outbid", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("You have been outbid on Chateau Margaux 2005", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class, open).setup().get();
    waitFor(() -> lot.getLotItemReviewFragment() != null);
    assertEquals("Lot 1: Chateau Margaux 2005", ((TextView) lot.findViewById(R.id.lot_review_title)).getText().toString());
    // Outbid again while the lot is open: the lot refreshes instead of a notification.
    TextView price = lot.findViewById(R.id.lot_review_price);
    waitFor(() -> price.getText().toString().contains("2,000"));
    // The fragment's own load at its start has ended (a lot loading already takes no second load).
    waitFor(() -> BaseApplication.getAppInstance().getLotController().loadingDetails.isEmpty());
    notifications().cancelAll();
    bid("anna-token", "2100");
    bid("tom-token", "3000");
    waitFor(() -> price.getText().toString().contains("3,000"));
    assertEquals(0, shadowOf(notifications()).size());
  }

  @Test
  public void withTheLotListOpenTheListRefreshesInstead() throws Exception {
    registered("anna-token");
    Intent home = null;
    BrandingActivity splash = Robolectric.buildActivity(BrandingActivity.class).setup().get();
    long end = System.currentTimeMillis() + 20_000;
    while ((home = shadowOf(splash).getNextStartedActivity()) == null) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    ListView upcoming = homeActivity.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    waitFor(() -> upcoming.getAdapter().getCount() > 1);
    upcoming.performItemClick(upcoming.getAdapter().getView(1, null, upcoming), 1, 1);
    AuctionLotsActivity catalogue = Robolectric.buildActivity(AuctionLotsActivity.class,
        shadowOf(homeActivity).getNextStartedActivity()).setup().get();
    waitFor(() -> !catalogue.getLotQueryFragment().adapter.items.isEmpty());
    RecyclerView list = catalogue.getLotQueryFragment().list;
    list.scrollToPosition(1);
    waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

    bid("anna-token", "1500");
    bid("tom-token", "2000");
    waitFor(() -> {
      for (Object item : catalogue.getLotQueryFragment().adapter.items) {
        AuctionLotSummaryEntry lot = (AuctionLotSummaryEntry) item;
        if (lot.getId().equals("a-bordeaux-1") && lot.getTimedAuctionBid() != null) {
          return "2000".equals(lot.getTimedAuctionBid().getAmount(false));
        }
      }
      return false;
    });
    assertEquals(0, shadowOf(notifications()).size());
  }

  @Test
  public void signingOutDetachesTheDevice() throws Exception {
    registered("anna-token");
    BaseApplication.getAppInstance().getUserController().logout();
    waitFor(() -> server.push.device(Installation.id(context)).get("email").isJsonNull());
    assertFalse(registrar().hasToken());
    assertFalse(registrar().preferences.getBool("key_device_registered"));
  }

  /** The user signs in with their email and password on the sign-in screen; the device registers for them. */
  private void signIn() throws Exception {
    AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
    ((TextView) auth.findViewById(R.id.txtEmail)).setText("anna.weber@example.com");
    ((TextView) auth.findViewById(R.id.txtPassword)).setText("Cellar2024");
    auth.findViewById(R.id.btnLogin).performClick();
    waitFor(() -> {
      JsonElement email = server.push.device(Installation.id(context)).get("email");
      return !email.isJsonNull() && email.getAsString().equals("anna.weber@example.com");
    });
  }

  /** Another bidder outbids the signed-in user: its notification shows. */
  private void outbidNotifies() throws Exception {
    bid(AuthController.getInstance().getAuthToken(), "1500");
    bid("tom-token", "2000");
    waitFor(() -> shadowOf(notifications()).size() == 1);
    assertEquals("You have been outbid on Chateau Margaux 2005", shadowOf(notifications()).getAllNotifications().get(0)
        .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }

  @Test
  public void signedOutAtStartThenSignedInAnOutbidNotifies() throws Exception {
    registered(null);
    signIn();
    outbidNotifies();
  }

  /**
   * Signed out and in again: the device registers for the user with the token that initialize asks
   * Firebase for again (with notifications permitted; the sign-out forgot it).
   */
  @Test
  public void signedOutAndSignedInAgainTheNextOutbidNotifies() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    registered("anna-token");
    BaseApplication.getAppInstance().getUserController().logout();
    AuthController.getInstance().clearTokens();
    waitFor(() -> server.push.device(Installation.id(context)).get("email").isJsonNull());
    signIn();
    outbidNotifies();
  }

  /** A plain message (no event, auction or lot) sent to the app's token, as the Firebase stand-in delivers it. */
  private void sendMessage() throws Exception {
    waitFor(() -> registrar().hasToken());
    Map<String, String> data = new HashMap<>();
    data.put("title", "Closing soon");
    data.put("message", "Fine Bordeaux closes tonight");
    assertTrue(FcmStandIn.send(registrar().preferences.getString("key_token"), data));
  }

  @Test
  public void aMessageInTheForegroundShowsADialog() throws Exception {
    Robolectric.buildActivity(BrandingActivity.class).setup();
    sendMessage();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Fine Bordeaux closes tonight", shadowOf(dialog).getMessage().toString());
    assertEquals(0, shadowOf(notifications()).size());
  }

  @Test
  public void aMessageWithNoLotInTheBackgroundIsKeptAndItsNotificationOpensTheApp() throws Exception {
    sendMessage();
    waitFor(() -> shadowOf(notifications()).size() == 1);
    assertEquals("Fine Bordeaux closes tonight",
        BaseApplication.getAppInstance().getSharedPreferences().getString("push_message"));
    Intent open = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
    assertEquals("com.fentazo.auctions.ui.BrandingActivity", open.getComponent().getClassName());
    assertNotNull(open.getParcelableExtra(PushNotification.ARG_NOTIFICATION));

    // the app opens from the notification (the splash, then home) with the message's dialog, once
    BrandingActivity splash = Robolectric.buildActivity(BrandingActivity.class, open).setup().get();
    waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
    Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    assertEquals("Fine Bordeaux closes tonight", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertNull(BaseApplication.getAppInstance().getSharedPreferences().getString("push_message"));
  }
}
