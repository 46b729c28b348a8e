package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.auth0.android.lock.LockActivity;
import com.fentazo.auctions.svc.node.Auth0Entry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class Auth0SignInTest {

  private AuctionsServer server;

  /** A brand with Auth0 sign-in on (this brand has it off). */
  @Before
  public void auth0Brand() throws Exception {
    buildRules(new DefaultBuildRules() {
      @Override
      public boolean isFeatureAuth0Login() {
        return true;
      }
    });
    server = new AuctionsServer().start(0);
  }

  @After
  public void close() throws Exception {
    server.stop();
    buildRules(null);
  }

  private static void buildRules(DefaultBuildRules rules) throws ReflectiveOperationException {
    Field instance = DefaultBuildRules.class.getDeclaredField("sInstance");
    instance.setAccessible(true);
    instance.set(null, rules);
  }

  @Test
  public void theAuth0AccountTypedInIsSignedInByTheServer() throws Exception {
    Intent home = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    // the Auth0 settings such a brand's tenant names
    BaseApplication.getAppInstance().getUserController().auth0 = new Gson().fromJson(
        "{\"domain\":\"brentwoodwine.auth0.com\",\"client_id\":\"app\",\"connection\":\"brentwoodwine-users\"}", Auth0Entry.class);

    Intent lock = BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(activity);
    Activity lockScreen = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
    ((TextView) lockScreen.findViewById(android.R.id.input)).setText("anna.weber@example.com");
    lockScreen.findViewById(android.R.id.button1).performClick();

    StartTest.waitFor(() -> BaseApplication.getAppInstance().getUserController().customerDetails != null);
    assertEquals(1, server.getAccounts().user("anna.weber@example.com").get("auth0_sign_ins").getAsInt());
    assertEquals("anna.weber@example.com", server.getAccounts().tokens().get(AuthController.getInstance().getAuthToken()));
    assertEquals("Anna", BaseApplication.getAppInstance().getUserController().customerDetails.getGivenName());
  }
}
