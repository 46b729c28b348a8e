package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.auth0.android.lock.LockActivity;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class Auth0SignInTest {

  private AuctionsServer server;

  /** The app started with Auth0 sign-in on (the setting; this brand has it off by default). */
  @Before
  public void auth0On() throws Exception {
    System.setProperty(DefaultBuildRules.AUTH0_LOGIN_PROPERTY, "true");
    server = new AuctionsServer().start(0);
  }

  @After
  public void close() throws Exception {
    server.stop();
    System.clearProperty(DefaultBuildRules.AUTH0_LOGIN_PROPERTY);
  }

  @Test
  public void signInOpensTheLockAndTheAccountTypedThereIsSignedInByTheServer() throws Exception {
    Intent home = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    EditText search = activity.findViewById(R.id.home_search);
    search.setText("1996");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    CatalogResultsActivity results = Robolectric.buildActivity(CatalogResultsActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    // saving the search asks a signed-out user to sign in; "Sign in" opens the Lock
    shadowOf(results).clickMenuItem(R.id.action_save_search);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent lock = shadowOf(results).getNextStartedActivity();
    assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());

    Activity lockScreen = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
    ((TextView) lockScreen.findViewById(android.R.id.input)).setText("anna.weber@example.com");
    lockScreen.findViewById(android.R.id.button1).performClick();

    StartTest.waitFor(() -> BaseApplication.getAppInstance().getUserController().customerDetails != null);
    assertEquals(1, server.getAccounts().user("anna.weber@example.com").get("auth0_sign_ins").getAsInt());
    assertEquals("anna.weber@example.com", server.getAccounts().tokens().get(AuthController.getInstance().getAuthToken()));
    assertEquals("Anna", BaseApplication.getAppInstance().getUserController().customerDetails.getGivenName());
  }
}
