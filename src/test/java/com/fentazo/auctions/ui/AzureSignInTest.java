package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.microsoft.aad.adal.SignInPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class AzureSignInTest {

  private AuctionsServer server;
  private ActivityController<AuthActivity> controller;

  /** From the home screen's drawer to the Azure AD sign-in page, which answers for the account typed in. */
  @Before
  public void openAzureSignIn() throws Exception {
    server = new AuctionsServer().start(0);
    Intent home = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    activity.open(MenuDrawerActivity.MenuDrawerOption.AZURE_LOGIN);
    controller = Robolectric.buildActivity(AuthActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
  }

  @After
  public void close() {
    controller.pause().stop().destroy();
    server.stop();
  }

  private void typeAccount(String email) {
    ShadowActivity.IntentForResult page = shadowOf(controller.get()).getNextStartedActivityForResult();
    assertEquals(SignInPageActivity.class.getName(), page.intent.getComponent().getClassName());
    Activity pageActivity = Robolectric.buildActivity(SignInPageActivity.class, page.intent).setup().get();
    ((TextView) pageActivity.findViewById(android.R.id.input)).setText(email);
    pageActivity.findViewById(android.R.id.button1).performClick();
    shadowOf(controller.get()).receiveResult(page.intent, shadowOf(pageActivity).getResultCode(), shadowOf(pageActivity).getResultIntent());
  }

  @Test
  public void theAzureAccountSignsInWithItsBuyerNumberAndOutAgain() throws Exception {
    typeAccount("anna.weber@example.com");
    StartTest.waitFor(() -> controller.get().findViewById(R.id.btnBuyerNumberSignIn) != null);
    assertEquals(controller.get().getString(R.string.azure_buyer_number, "101"),
        ((TextView) controller.get().findViewById(R.id.lblBuyerNumber)).getText().toString());

    controller.get().findViewById(R.id.btnBuyerNumberSignIn).performClick();
    StartTest.waitFor(() -> controller.get().isFinishing());
    assertEquals(1, server.getAccounts().user("anna.weber@example.com").get("azure_sign_ins").getAsInt());
    assertEquals("anna.weber@example.com", server.getAccounts().tokens().get(AuthController.getInstance().getAuthToken()));
    assertFalse(AuthController.getInstance().isRegularUser());
    assertEquals("Anna", BaseApplication.getAppInstance().getUserController().customerDetails.getGivenName());

    // signing out also ends the Azure AD session
    controller.get().logout(false);
    StartTest.waitFor(() -> server.getAccounts().azureSignOuts() == 1);
    assertFalse(AuthController.getInstance().isRegistered());
  }

  @Test
  public void anAccountWithoutBuyerNumberIsNotSignedIn() throws Exception {
    typeAccount("nobody@example.com");
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals(controller.get().getString(R.string.azure_no_buyer_number),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertNull(AuthController.getInstance().getAuthToken());
    assertTrue(server.getAccounts().tokens().isEmpty());
  }
}
