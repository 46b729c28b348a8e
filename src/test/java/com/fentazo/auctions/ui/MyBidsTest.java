package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentazo.auctions.AuctionLotsFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.svc.node.Group;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AuctionsServer;

/** My bids from the drawer, a bid in an either-or group, and the server's spending limit and group rules. */
@RunWith(RobolectricTestRunner.class)
public class MyBidsTest {

  private AuctionsServer server;
  private HomeActivity home;

  @Before
  public void start() throws Exception {
    server = new AuctionsServer().start(0);
    server.getAccounts().tokens().put("anna-token", "anna.weber@example.com");
    Intent next = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);
    home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
  }

  @After
  public void stop() {
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  private static List<String> lots(AuctionLotsFragment page) throws InterruptedException {
    CatalogueTest.waitFor(() -> page.pagedLotsUrl != null && page.pendingRequest == null);
    List<String> ids = new ArrayList<>();
    for (Object lot : page.lotListHolder.adapter.items) {
      ids.add(((AuctionLotSummaryEntry) lot).getId());
    }
    return ids;
  }

  @Test
  public void myBidsListsTheAuctionAndItsLotsBidOnWonAndLost() throws Exception {
    post("/bids/a-bordeaux-1", "{\"max_bid\": \"1500\"}");
    post("/bids/a-bordeaux-3", "{\"bid\": \"600\"}");
    server.bids.close("a-bordeaux-3");
    UserBidsAuctionsActivity auctions = Robolectric.buildActivity(UserBidsAuctionsActivity.class,
        StaticPagesTest.fromDrawer(home, R.string.menu_my_bids)).setup().get();
    ListView list = auctions.findViewById(R.id.user_bids_auctions);
    CatalogueTest.waitFor(() -> list.getCount() == 1);
    assertEquals("Fine Bordeaux", list.getItemAtPosition(0));
    shadowOf(list).performItemClick(0);
    UserAuctionBidsActivity bids = Robolectric.buildActivity(UserAuctionBidsActivity.class,
        shadowOf(auctions).getNextStartedActivity()).setup().get();
    assertEquals(List.of("a-bordeaux-1", "a-bordeaux-3"), lots((AuctionLotsFragment) bids.getBidListFragment()));
    bids.viewPager.setCurrentItem(1, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("a-bordeaux-3"), lots((AuctionLotsFragment) bids.getBidListFragment()));
    // A lot of the list opens on the lot screen.
    AuctionLotsFragment won = (AuctionLotsFragment) bids.getBidListFragment();
    won.lotListHolder.adapter.itemClickListener.onItemClick(0, (AuctionLotSummaryEntry) won.lotListHolder.adapter.items.get(0));
    Intent lot = shadowOf(bids).getNextStartedActivity();
    assertEquals(ItemReviewSinglePaneActivity.class.getName(), lot.getComponent().getClassName());
  }

  @Test
  public void aBidGoesInANewEitherOrGroupWhoseQuantityIsSet() throws Exception {
    PlaceBidActivity form = PlaceBidTest.openBidForm(R.id.lot_review_bid);
    form.findViewById(R.id.placebid_group).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ListView groups = (ListView) form.currentFragment.getView();
    assertEquals("New group", ((Group) groups.getItemAtPosition(1)).getName());
    shadowOf(groups).performItemClick(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Lot 1: Chateau Margaux 2005 (group A)", ((TextView) form.findViewById(R.id.placebid_lot)).getText().toString());
    ((EditText) form.findViewById(R.id.placebid_amount)).setText("1500");
    form.findViewById(R.id.placebid_submit).performClick();
    // The refreshed registration has the group: its details open.
    Intent[] next = new Intent[1];
    CatalogueTest.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null
        && next[0].getComponent().getClassName().equals(GroupDetailsActivity.class.getName()));
    GroupDetailsActivity group = Robolectric.buildActivity(GroupDetailsActivity.class, next[0]).setup().get();
    TextView summary = group.findViewById(R.id.group_summary);
    assertEquals("Group A: 1 lots, you take 1", summary.getText().toString());
    // Taking two lots of a group of one is refused.
    EventBus.getDefault().register(this);
    group.onItemSelected("2");
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    CatalogueTest.waitFor(() -> refused != null);
    EventBus.getDefault().unregister(this);
    assertEquals("Take between 1 and 1 lots of group A", refused.getError().getMessage());
  }

  @Test
  public void aLotAlreadyBidOnInAGroupOpensItsBidFormInThatGroup() throws Exception {
    post("/bids/a-bordeaux-1", "{\"max_bid\": \"1500\", \"group_id\": \"A\"}");
    UserController users = BaseApplication.getAppInstance().getUserController();
    users.refreshUserDetails();
    CatalogueTest.waitFor(() -> users.findRegistration("a-bordeaux") != null && users.findRegistration("a-bordeaux").getBids().length == 1);
    PlaceBidActivity form = PlaceBidTest.openBidForm(R.id.lot_review_bid);
    assertEquals("Lot 1: Chateau Margaux 2005 (group A)", ((TextView) form.findViewById(R.id.placebid_lot)).getText().toString());
  }

  private SetQuantityErrorEvent refused;

  public void onEventMainThread(SetQuantityErrorEvent event) {
    refused = event;
  }

  @Test
  public void theServerKeepsBidsWithinTheSpendingLimitAndGroupCounts() throws Exception {
    // Anna's limit in Fine Bordeaux is 10000; in one either-or group (taking one lot) only the higher maximum counts.
    assertEquals(200, status(post("/bids/a-bordeaux-1", "{\"max_bid\": \"6000\", \"group_id\": \"A\"}")));
    assertEquals(200, status(post("/bids/a-bordeaux-2", "{\"max_bid\": \"5000\", \"group_id\": \"A\"}")));
    assertEquals("MAX_SPENDABLE", post("/bids/a-bordeaux-3", "{\"max_bid\": \"5000\"}").getAsJsonObject("error").get("class").getAsString());
    // A group takes between 1 and its lot count; taking both, a further bid goes over the limit.
    assertEquals("Take between 1 and 2 lots of group A", post("/bids/either-or",
        "{\"groups\": [{\"name\": \"A\", \"quantity\": \"3\"}]}").get("message").getAsString());
    assertEquals(200, status(post("/bids/a-bordeaux-3", "{\"max_bid\": \"600\"}")));
    assertEquals(200, status(post("/bids/either-or", "{\"groups\": [{\"name\": \"A\", \"quantity\": \"2\"}]}")));
    assertEquals("MAX_SPENDABLE", post("/bids/a-bordeaux-3", "{\"max_bid\": \"650\"}").getAsJsonObject("error").get("class").getAsString());
  }

  private static int status(JsonObject answer) {
    return answer.has("error") ? 400 : 200;
  }

  private JsonObject post(String path, String body) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/v1/me/registrations/a-bordeaux" + path).openConnection();
    http.setRequestMethod("POST");
    http.setRequestProperty("Authorization", "Bearer anna-token");
    http.setDoOutput(true);
    try (OutputStream out = http.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
    return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
  }
}
