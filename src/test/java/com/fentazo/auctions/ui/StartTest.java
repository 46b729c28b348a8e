package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.BaseApplication;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  private AuctionsServer server;

  @After
  public void stopServer() {
    if (server != null) {
      server.stop();
    }
  }

  /** Runs the main looper until the condition holds, while the app's jobs work in the background. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  static Intent nextStarted(BrandingActivity activity) throws InterruptedException {
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    return next[0];
  }

  @Test
  public void splashLoadsTheTenantAndItsBrandingThenOpensHome() throws Exception {
    server = new AuctionsServer().start(0);
    BrandingActivity splash = Robolectric.buildActivity(BrandingActivity.class).setup().get();

    Intent home = nextStarted(splash);
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    assertEquals("Brentwood Wine Auctions",
        ((TextView) activity.findViewById(R.id.home_title)).getText().toString());
    assertEquals(Color.parseColor("#7B1E3A"),
        BaseApplication.getAppInstance().getBrandingController().getColorManager().getThemeColor());
  }

  @Test
  public void aKeptBrandingFileIsUsedUntilTheServerChangesTheBranding() throws Exception {
    server = new AuctionsServer().start(0);
    String branding = "GET " + server.brandingPath();
    nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    assertEquals(1, server.requestCount(branding));

    // The kept file is newer than the server's updated_at: the next start doesn't download it.
    nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    assertEquals(2, server.requestCount("GET /v1/tenant/"));
    assertEquals(1, server.requestCount(branding));

    // A file older than the server's change is downloaded again.
    BaseApplication.getAppInstance().getBrandingController().getJsonFile(null).setLastModified(0);
    nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    // the download runs in the background, so home may open before it is asked for
    waitFor(() -> server.requestCount(branding) == 2);
  }

  @Test
  public void withTheServerDownTheSplashOffersReloadWhichReachesHomeOnceItIsUp() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    System.setProperty(AuctionsServer.URL_PROPERTY, "http://localhost:" + port);
    ActivityController<BrandingActivity> controller = Robolectric.buildActivity(BrandingActivity.class).setup();
    BrandingActivity splash = controller.get();
    Button reload = splash.findViewById(R.id.btnReload);
    waitFor(() -> reload.getVisibility() == View.VISIBLE);
    assertEquals(splash.getString(R.string.branding_error),
        ((TextView) splash.findViewById(R.id.textView)).getText().toString());

    server = new AuctionsServer().start(port);
    reload.performClick();
    assertNotNull(nextStarted(splash));
  }
}
