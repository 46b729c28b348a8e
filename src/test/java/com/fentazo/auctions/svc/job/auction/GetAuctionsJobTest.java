package com.fentazo.auctions.svc.job.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

/** Auctions pages as GetAuctionsJob loads them from the server replacement, by the app's query URLs. */
@RunWith(RobolectricTestRunner.class)
public class GetAuctionsJobTest {

  private AuctionsServer server;
  private final List<GetAuctionsResponseEvent> events = new ArrayList<>();

  @Before
  public void start() throws Exception {
    server = new AuctionsServer().start(0);
    EventBus.getDefault().register(this);
  }

  @After
  public void stop() {
    EventBus.getDefault().unregister(this);
    server.stop();
  }

  public void onEventMainThread(GetAuctionsResponseEvent event) {
    events.add(event);
  }

  private GetAuctionsResponseEvent load(String url) throws InterruptedException {
    events.clear();
    BaseApplication.getAppInstance().getJobManager().addJobInBackground(new GetAuctionsJob(url));
    long end = System.currentTimeMillis() + 20_000;
    while (events.isEmpty()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals(url, events.get(0).requestKey);
    return events.get(0);
  }

  private static List<String> titles(GetAuctionsResponseEvent event) {
    List<String> titles = new ArrayList<>();
    for (AuctionSummaryEntry auction : event.auctions) {
      titles.add(auction.getTitle());
    }
    return titles;
  }

  @Test
  public void upcomingPastAndCalendarAuctionsInDateOrder() throws Exception {
    GetAuctionsResponseEvent upcoming = load(AuctionsApiURLs.getUpcomingAuctionsURL());
    assertEquals(List.of("Burgundy Cellar", "Fine Bordeaux"), titles(upcoming));
    assertEquals(2, upcoming.queryInfo.getTotalResultCount());
    assertNull(upcoming.queryInfo.getNextPageURL());
    assertEquals(List.of("Vintage Port", "Champagne Sale"), titles(load(AuctionsApiURLs.getPastAuctionsURL())));
    assertEquals(List.of("Burgundy Cellar", "Fine Bordeaux", "Rhone Preview"),
        titles(load(AuctionsApiURLs.getCalendarURL())));
  }

  @Test
  public void searchSortAndPagingFollowTheQuery() throws Exception {
    String url = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getCalendarURL())
        .setPageSize(2).orderBy(OrderByField.AUCTION_DATE, OrderValue.DESC).build();
    GetAuctionsResponseEvent first = load(url);
    assertEquals(List.of("Rhone Preview", "Fine Bordeaux"), titles(first));
    assertEquals(3, first.queryInfo.getTotalResultCount());
    GetAuctionsResponseEvent second = load(first.queryInfo.getNextPageURL());
    assertEquals(List.of("Burgundy Cellar"), titles(second));
    assertNull(second.queryInfo.getNextPageURL());

    String search = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getUpcomingAuctionsURL())
        .setSearchQuery("grand cru").build();
    assertEquals(List.of("Burgundy Cellar"), titles(load(search)));
  }
}
