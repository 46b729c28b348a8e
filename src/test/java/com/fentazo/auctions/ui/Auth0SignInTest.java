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
import org.robolectric.shadows.ShadowAlertDialog;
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

  /** The app's start, signed out, to the home screen. */
  private static HomeActivity home() throws Exception {
    Intent home = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
  }

  /** The Lock opened signs in the account typed there. */
  private static void logIn(Intent lock, String account) {
    assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
    Activity lockScreen = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
    ((TextView) lockScreen.findViewById(android.R.id.input)).setText(account);
    lockScreen.findViewById(android.R.id.button1).performClick();
  }

  /** Saving the search asks a signed-out user to sign in; "Sign in" opens the Lock. */
  private static Intent saveSearchSignIn(CatalogResultsActivity results) {
    shadowOf(results).clickMenuItem(R.id.action_save_search);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(results).getNextStartedActivity();
  }

  @Test
  public void signInOpensTheLockAndTheAccountTypedThereIsSignedInByTheServer() throws Exception {
    HomeActivity activity = home();
    EditText search = activity.findViewById(R.id.home_search);
    search.setText("1996");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    CatalogResultsActivity results = Robolectric.buildActivity(CatalogResultsActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    // an account the auctions server doesn't know is refused: the screen shows the server's error
    logIn(saveSearchSignIn(results), "nobody@example.com");
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals(results.getString(R.string.error_exception_resourcenotfound),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    ShadowAlertDialog.getLatestAlertDialog().dismiss();

    logIn(saveSearchSignIn(results), "anna.weber@example.com");
    StartTest.waitFor(() -> BaseApplication.getAppInstance().getUserController().customerDetails != null);
    assertEquals(1, server.getAccounts().user("anna.weber@example.com").get("auth0_sign_ins").getAsInt());
    assertEquals("anna.weber@example.com", server.getAccounts().tokens().get(AuthController.getInstance().getAuthToken()));
    assertEquals("Anna", BaseApplication.getAppInstance().getUserController().customerDetails.getGivenName());
  }

  @Test
  public void theDrawersSignInOpensTheLockToo() throws Exception {
    HomeActivity home = home();
    logIn(StaticPagesTest.fromDrawer(home, R.string.menu_sign_in), "anna.weber@example.com");
    StartTest.waitFor(() -> BaseApplication.getAppInstance().getUserController().customerDetails != null);
    assertEquals("anna.weber@example.com", server.getAccounts().tokens().get(AuthController.getInstance().getAuthToken()));
  }
}
