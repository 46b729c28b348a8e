package com.fentazo.auctions.svc.job.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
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

/** GetAuctionJob's failure path (its success runs from the home screen: HomeAuctionsTest). */
@RunWith(RobolectricTestRunner.class)
public class GetAuctionJobTest {

  private AuctionsServer server;
  private final List<Object> events = new ArrayList<>();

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

  public void onEventMainThread(AuctionResponseEvent event) {
    events.add(event);
  }

  public void onEventMainThread(AuctionRequestErrorEvent event) {
    events.add(event);
  }

  private Object load(String auctionId) throws InterruptedException {
    events.clear();
    BaseApplication.getAppInstance().getJobManager().addJobInBackground(new GetAuctionJob(auctionId));
    long end = System.currentTimeMillis() + 20_000;
    while (events.isEmpty()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return events.get(0);
  }

  @Test
  public void anUnknownAuctionIsAnErrorKeyedByItsId() throws Exception {
    assertEquals("a-nowhere", ((AuctionRequestErrorEvent) load("a-nowhere")).message);
  }
}
