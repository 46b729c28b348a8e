package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.util.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class HomeAuctionsTest {

  private AuctionsServer server;

  @After
  public void stopServer() {
    server.stop();
  }

  private static List<String> rows(ListView list) {
    List<String> rows = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      rows.add(((TextView) adapter.getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
    }
    return rows;
  }

  private HomeActivity openHome() throws Exception {
    server = new AuctionsServer().start(0);
    BrandingActivity splash = Robolectric.buildActivity(BrandingActivity.class).setup().get();
    return Robolectric.buildActivity(HomeActivity.class, StartTest.nextStarted(splash)).setup().get();
  }

  @Test
  public void homeListsTheServersUpcomingAndPastAuctions() throws Exception {
    HomeActivity home = openHome();
    ListView upcoming = home.findViewById(R.id.home_upcoming_auctions).findViewById(R.id.auction_query_list);
    ListView past = home.findViewById(R.id.home_past_auctions).findViewById(R.id.auction_query_list);
    StartTest.waitFor(() -> upcoming.getAdapter().getCount() > 0 && past.getAdapter().getCount() > 0);
    assertEquals(List.of("Burgundy Cellar", "Fine Bordeaux"), rows(upcoming));
    assertEquals(List.of("Vintage Port", "Champagne Sale"), rows(past));
  }

  @Test
  public void homeShowsTheNotificationBanner() throws Exception {
    HomeActivity home = openHome();
    TextView banner = home.findViewById(R.id.home_banner);
    StartTest.waitFor(() -> banner.getVisibility() == android.view.View.VISIBLE);
    assertEquals("Spring consignments: Consign your wine for the spring sales by 1 March.", banner.getText().toString());
  }

  @Test
  public void homeLoadsTheServersCurrencies() throws Exception {
    openHome();
    UserController user = BaseApplication.getAppInstance().getUserController();
    StartTest.waitFor(() -> user.currencies != null);
    List<String> codes = new ArrayList<>();
    for (Object currency : user.currencies) {
      codes.add(((CurrencyResponse.CurrencyEntry) currency).code);
    }
    assertEquals(List.of("USD", "EUR", "GBP"), codes);
  }
}
