package com.fentazo.auctions.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import jobs.RegisterDeviceJob;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

  private AuctionsServer server;
  public Object result;

  @After
  public void stop() {
    EventBus.getDefault().unregister(this);
    AuthController.getInstance().clearTokens();
    if (server != null) {
      server.stop();
    }
  }

  public void onEventMainThread(DeviceRegistered event) {
    result = event;
  }

  public void onEventMainThread(DeviceRegistrationFailed event) {
    result = event;
  }

  private Object register(String token) throws Exception {
    EventBus.getDefault().register(this);
    BaseApplication.getAppInstance().getJobManager()
        .addJobInBackground(new RegisterDeviceJob(new DeviceEntry(token, "install-1")));
    long end = System.currentTimeMillis() + 20_000;
    while (result == null) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return result;
  }

  @Test
  public void signedOutTheDeviceRegistersAsTheAnonymousCustomers() throws Exception {
    server = new AuctionsServer().start(0);
    assertTrue(register("fcm-token-1") instanceof DeviceRegistered);
    JsonObject device = server.push.device("install-1");
    assertEquals("fcm-token-1", device.get("token").getAsString());
    assertEquals("android", device.get("platform").getAsString());
    assertFalse(device.has("user") && !device.get("user").isJsonNull());
  }

  @Test
  public void signedInTheDeviceRegistersForTheUser() throws Exception {
    server = new AuctionsServer().start(0);
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("user-token", null);
    assertTrue(register("fcm-token-2") instanceof DeviceRegistered);
    assertEquals("user-token", server.push.device("install-1").get("user").getAsString());
  }

  @Test
  public void aFailedRegistrationIsReported() throws Exception {
    server = new AuctionsServer().start(0);
    assertTrue(register(null) instanceof DeviceRegistrationFailed);
  }

  /** Sends a push as FcmMessagingService does; the manifest's FcmDefaultReceiver ends the ordered broadcast. */
  private Notification broadcast(String lotId) {
    Context context = RuntimeEnvironment.getApplication();
    Map<String, String> data = new HashMap<>();
    data.put("title", "Outbid");
    data.put("message", "You have been outbid on lot 12");
    data.put("event_type", "outbid");
    data.put("auction_id", "a-1");
    data.put("affected_row_id", lotId);
    Intent intent = new Intent("com.fentazo.auctions.brentwoodwine.PushNotification")
        .putExtra(PushNotification.ARG_NOTIFICATION, new PushNotification(data));
    context.sendOrderedBroadcast(intent, null);
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    assertEquals(1, shadowOf(manager).size());
    return shadowOf(manager).getAllNotifications().get(0);
  }

  @Test
  public void anOutbidPushNoScreenTakesIsShownAndOpensTheLot() throws Exception {
    server = new AuctionsServer().start(0);
    Notification notification = broadcast("a-bordeaux-1");
    assertEquals("Outbid", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("You have been outbid on lot 12", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    ItemReviewSinglePaneActivity lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class, open).setup().get();
    long end = System.currentTimeMillis() + 20_000;
    while (lot.getLotItemReviewFragment() == null) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    assertEquals("Lot 1: Chateau Margaux 2005", ((TextView) lot.findViewById(R.id.lot_review_title)).getText().toString());
  }

  @Test
  public void aPushWithNoLotOpensTheApp() {
    Intent open = shadowOf(broadcast(null).contentIntent).getSavedIntent();
    assertEquals("com.fentazo.auctions.ui.BrandingActivity", open.getComponent().getClassName());
    assertNotNull(open.getParcelableExtra(PushNotification.ARG_NOTIFICATION));
  }
}
