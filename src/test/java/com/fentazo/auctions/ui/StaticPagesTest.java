package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.fentazo.auctions.WebViewFragment;
import com.fentazo.auctions.brentwoodwine.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

  private AuctionsServer server;
  private HomeActivity home;

  @Before
  public void startApp() throws Exception {
    server = new AuctionsServer().start(0);
    Intent next = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
  }

  @After
  public void stop() {
    server.stop();
  }

  /** Picks the drawer's option with that title and returns the screen it opens. */
  static Intent fromDrawer(android.app.Activity activity, int title) {
    ListView menu = activity.findViewById(R.id.menu_drawer_list);
    for (int i = 0; i < menu.getCount(); i++) {
      if (activity.getString(title).equals(menu.getItemAtPosition(i))) {
        shadowOf(menu).performItemClick(i);
        return shadowOf(activity).getNextStartedActivity();
      }
    }
    throw new AssertionError("no drawer option " + activity.getString(title));
  }

  private WebViewFragment open(int title) {
    Intent page = fromDrawer(home, title);
    assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG);
  }

  private static void loaded(WebView web) {
    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
  }

  private static String fetch(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void aboutUsFromTheDrawerShowsTheServersPage() throws Exception {
    WebViewFragment fragment = open(R.string.menu_about_us);
    String url = shadowOf(fragment.mWebView).getLastLoadedUrl();
    assertEquals(server.getBaseUrl() + "/about-us", url);
    assertTrue(fetch(url).contains("sells fine and rare wines"));
    assertEquals(View.VISIBLE, fragment.mProgressContainer.getVisibility());

    loaded(fragment.mWebView);
    assertEquals(View.GONE, fragment.mProgressContainer.getVisibility());
    // opened from another screen: no drawer on it
    DrawerLayout drawer = fragment.requireActivity().findViewById(R.id.drawer_layout);
    assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
  }

  @Test
  public void howBiddingWorksAndTheBrandsOwnPagesAreServed() throws Exception {
    WebViewFragment fragment = open(R.string.menu_how_bidding_works);
    assertTrue(fetch(shadowOf(fragment.mWebView).getLastLoadedUrl()).contains("highest bid"));
    assertTrue(fetch(server.getBaseUrl() + "/Brentwood/terms-and-conditions").contains("Brentwood Wine Auctions"));
  }

  @Test
  public void linksStayInsideUntilAPageLoadedThenGoToTheBrowser() throws Exception {
    WebViewFragment fragment = open(R.string.menu_about_us);
    WebView web = fragment.mWebView;
    android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
    // redirects of the first load stay in the web view
    assertFalse(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/start"));

    loaded(web);
    assertFalse(client.shouldOverrideUrlLoading(web, "https://www.bidplatform.example/help"));
    assertTrue(client.shouldOverrideUrlLoading(web, "https://notbidplatform.example/x"));
    Intent browser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://notbidplatform.example/x", browser.getDataString());
  }

  @Test
  public void aPageThatFailsToLoadShowsTheConnectivityError() throws Exception {
    WebViewFragment fragment = open(R.string.menu_about_us);
    shadowOf(fragment.mWebView).getWebViewClient().onReceivedError(fragment.mWebView, -2, "host lookup", "x");
    assertEquals(View.GONE, fragment.mWebView.getVisibility());
    assertEquals(View.VISIBLE, fragment.mEmptyViewLayout.getVisibility());
    assertEquals(fragment.getString(R.string.empty_connectivity_error),
        ((TextView) fragment.mEmptyViewLayout.findViewById(R.id.empty_view_message)).getText().toString());
    assertNull(shadowOf(fragment.requireActivity()).getNextStartedActivity());
  }
}
