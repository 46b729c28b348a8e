package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.job.AuctionFetchJob;
import app.savedsearch.SaveSearchJob;

import com.fentazo.auctions.event.GetArtistsErrorEvent;
import com.fentazo.auctions.event.GetArtistsResponseEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

/** The favourite artists' jobs as ArtistQueryFragment queues them (its screen waits for the lot list). */
@RunWith(RobolectricTestRunner.class)
public class FollowedArtistsTest {

  private static final String ANNA = "anna.weber@example.com";
  private AuctionsServer server;
  private final List<Object> events = new ArrayList<>();

  @Before
  public void startApp() throws Exception {
    server = new AuctionsServer().start(0);
    StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    EventBus.getDefault().register(this);
  }

  @After
  public void stop() {
    EventBus.getDefault().unregister(this);
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  public void onEventMainThread(GetArtistsResponseEvent event) {
    events.add(event);
  }

  public void onEventMainThread(GetArtistsErrorEvent event) {
    events.add(event);
  }

  public void onEventMainThread(WatchArtistSuccessEvent event) {
    events.add(event);
  }

  private Object run(com.path.android.jobqueue.Job job) throws InterruptedException {
    events.clear();
    BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
    StartTest.waitFor(() -> !events.isEmpty());
    return events.get(0);
  }

  @Test
  public void theFollowedArtistsAreListedAndOneIsUnfollowed() throws Exception {
    server.getAccounts().tokens().put("anna-token", ANNA);
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);

    GetArtistsResponseEvent listed = (GetArtistsResponseEvent) run(new AuctionFetchJob(AuctionsApiURLs.getArtistsURL(), 0));
    assertEquals(2, listed.response.result_page.size());
    ArtistSummaryEntry first = listed.response.result_page.get(0);
    assertEquals("Henri Marchand", first.getName());

    WatchArtistSuccessEvent unfollowed = (WatchArtistSuccessEvent) run(new SaveSearchJob(false, first));
    assertFalse(unfollowed.watching);
    assertEquals(first.getWatchUrl(), unfollowed.watchUrl);
    assertFalse(server.follow.followedArtists(ANNA).contains("artist-1"));

    listed = (GetArtistsResponseEvent) run(new AuctionFetchJob(AuctionsApiURLs.getArtistsURL(), 0));
    assertEquals(1, listed.response.result_page.size());
    assertEquals("Lucia Ferrante", listed.response.result_page.get(0).getName());
  }

  @Test
  public void signedOutTheArtistsCannotBeListed() throws Exception {
    Object result = run(new AuctionFetchJob(AuctionsApiURLs.getArtistsURL(), 0));
    assertTrue(result instanceof GetArtistsErrorEvent);
    assertEquals("Please sign in.", ((GetArtistsErrorEvent) result).getError().getMessage());
  }
}
