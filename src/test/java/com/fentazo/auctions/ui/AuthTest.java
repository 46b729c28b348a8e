package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;


import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.job.user.ResendEmailJob;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

  private AuctionsServer server;
  private ActivityController<AuthActivity> controller;

  /** The app starts (splash, branding, home), then the sign-in screen opens. */
  @Before
  public void openSignIn() throws Exception {
    server = new AuctionsServer().start(0);
    StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    controller = Robolectric.buildActivity(AuthActivity.class, new Intent().putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true)).setup();
  }

  @After
  public void close() {
    controller.pause().stop().destroy();
    server.stop();
  }

  private void signIn(String email, String password) {
    ((TextView) controller.get().findViewById(R.id.txtEmail)).setText(email);
    ((TextView) controller.get().findViewById(R.id.txtPassword)).setText(password);
    controller.get().findViewById(R.id.btnLogin).performClick();
  }

  private String dialogMessage() throws InterruptedException {
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    ShadowAlertDialog.reset();
    return message;
  }

  private void type(int id, String text) {
    ((TextView) controller.get().findViewById(id)).setText(text);
  }

  @Test
  public void signInWithTheRightPasswordStoresTheTokenAndCredentialsAndLoadsTheCustomer() throws Exception {
    signIn("anna.weber@example.com", "Cellar2024");
    StartTest.waitFor(() -> controller.get().isFinishing());

    AuthController auth = AuthController.getInstance();
    assertEquals("anna.weber@example.com", server.getAccounts().tokens().get(auth.getAuthToken()));
    assertTrue(auth.isRegularUser());
    assertEquals("anna.weber@example.com", auth.getUser());
    assertEquals("Cellar2024", auth.getPassword());
    assertEquals("Anna", BaseApplication.getAppInstance().getUserController().customerDetails.getGivenName());
    assertEquals(android.app.Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
  }

  @Test
  public void aWrongPasswordOrAnUnverifiedEmailShowsTheServersErrorAndStoresNoToken() throws Exception {
    signIn("anna.weber@example.com", "cellar2024");
    assertEquals("Your email or password is incorrect.", dialogMessage());
    assertNull(AuthController.getInstance().getAuthToken());

    signIn("tom.ng@example.com", "Vintage88");
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
    assertTrue(message.getText().toString().startsWith("Please verify your email address before you sign in."));
    assertFalse(AuthController.getInstance().isRegistered());
    assertFalse(controller.get().isFinishing());

    // the notice's link sends the verification email again, with the unverified sign-in's token,
    // and shows the server's answer; a refused resend (the token has ended) shows the server's error
    AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
    Spanned text = (Spanned) message.getText();
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
    assertEquals("We have sent the verification email to tom.ng@example.com.", dialogMessage());
    assertEquals(1, server.getAccounts().user("tom.ng@example.com").get("verification_emails_sent").getAsInt());

    server.getAccounts().tokens().clear();
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
    assertEquals("Please sign in.", dialogMessage());
  }

  @Test
  public void emptyFieldsShowTheFieldErrorsUntilTyped() {
    signIn(" ", "");
    TextView email = controller.get().findViewById(R.id.txtEmail);
    TextView password = controller.get().findViewById(R.id.txtPassword);
    String required = controller.get().getString(R.string.error_field_required);
    assertEquals(required, email.getError().toString());
    assertEquals(required, password.getError().toString());
    assertTrue(server.getAccounts().tokens().isEmpty());

    password.setText("x");
    assertNull(password.getError());
  }

  @Test
  public void forgotPasswordAsksTheServerToResetTheTypedEmailsPassword() throws Exception {
    type(R.id.txtEmail, "anna.weber@example.com");
    controller.get().findViewById(R.id.btnForgotPassword).performClick();
    assertEquals(controller.get().getString(R.string.reset_password_sent), dialogMessage());
    assertTrue(server.getAccounts().user("anna.weber@example.com").get("password_reset_requested").getAsBoolean());
  }

  @Test
  public void aNewAccountIsCreatedOnTheServerAndCanSignIn() throws Exception {
    UserRegistrationRequest request = new UserRegistrationRequest();
    request.given_name = "Lena";
    request.family_name = "Fox";
    request.email_address = "lena.fox@example.com";
    request.password = "Riesling7";
    UserController.registerUser(controller.get(), request, null);
    StartTest.waitFor(() -> server.getAccounts().user("lena.fox@example.com") != null);

    signIn("lena.fox@example.com", "Riesling7");
    StartTest.waitFor(() -> controller.get().isFinishing());
    assertEquals("Lena", BaseApplication.getAppInstance().getUserController().customerDetails.getGivenName());
  }
}
