package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.google.gson.JsonObject;
import com.stripe.android.view.PaymentRelayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import server.AuctionsServer;

/** A new account from the registration form's request: without a card, with one, and with one confirmed by a setup intent (SCA). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

  private AuctionsServer server;
  private ActivityController<AuthActivity> controller;

  @Before
  public void openSignIn() throws Exception {
    server = new AuctionsServer().start(0);
    StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    controller = Robolectric.buildActivity(AuthActivity.class, new Intent().putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true)).setup();
  }

  @After
  public void close() throws Exception {
    controller.pause().stop().destroy();
    server.stop();
    buildRules(null);
  }

  static void buildRules(DefaultBuildRules rules) throws ReflectiveOperationException {
    Field instance = DefaultBuildRules.class.getDeclaredField("sInstance");
    instance.setAccessible(true);
    instance.set(null, rules);
  }

  /** The form's request for Lena Fox, shipping and billing to one address. */
  private void submit(String email, int button) {
    UserRegistrationRequest request = new UserRegistrationRequest();
    request.given_name = "Lena";
    request.family_name = "Fox";
    request.email_address = email;
    request.password = "Riesling7";
    AddressEntry address = new AddressEntry();
    address.setAddressLine1("12 Vine Street");
    address.setLocality("Portland");
    address.setState("OR");
    address.setPostalCode("97201");
    address.setCountryCode("US");
    request.shipping_address = address;
    request.billing_address = address;
    controller.get().submitRegistration(request);
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void typeCard(String number) {
    type(R.id.txtCardNumber, number);
    type(R.id.txtCardExpiry, "04/31");
    type(R.id.txtCardCvc, "123");
    type(R.id.txtCardName, "Lena Fox");
    controller.get().findViewById(R.id.btnSaveCard).performClick();
  }

  private void type(int id, String text) {
    ((TextView) controller.get().findViewById(id)).setText(text);
  }

  private String dialogMessage() throws InterruptedException {
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
        && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    ShadowAlertDialog.reset();
    return message;
  }

  /** Stripe confirms the setup intent, then hands the outcome back to the screen through its relay screen. */
  static void relayStripeResult(Activity activity) throws InterruptedException {
    ShadowActivity shadow = shadowOf(activity);
    ShadowActivity.IntentForResult[] relayStart = new ShadowActivity.IntentForResult[1];
    StartTest.waitFor(() -> (relayStart[0] = shadow.getNextStartedActivityForResult()) != null
        && PaymentRelayActivity.class.getName().equals(relayStart[0].intent.getComponent().getClassName()));
    PaymentRelayActivity relay = Robolectric.buildActivity(PaymentRelayActivity.class, relayStart[0].intent).setup().get();
    shadow.callOnActivityResult(relayStart[0].requestCode, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
  }

  private JsonObject user() {
    return server.getAccounts().user("lena.fox@example.com");
  }

  @Test
  public void withoutACardTheAccountAndItsAddressIsCreatedOnceAndTheEmailThenInUse() throws Exception {
    submit("lena.fox@example.com", DialogInterface.BUTTON_NEGATIVE);
    assertEquals(controller.get().getString(R.string.registration_account_created), dialogMessage());
    assertEquals("12 Vine Street", user().getAsJsonArray("addresses").get(0).getAsJsonObject().get("street_address").getAsString());
    assertEquals(user().get("shipping_address_id"), user().get("billing_address_id"));

    submit("Lena.Fox@example.com", DialogInterface.BUTTON_NEGATIVE);
    assertEquals("An account with this email address already exists.", dialogMessage());
  }

  @Test
  public void aCardAtSignUpIsRefusedForABadNumberThenSavedWithTheAccount() throws Exception {
    submit("lena.fox@example.com", DialogInterface.BUTTON_POSITIVE);
    typeCard("4242 4242 4242 4241");
    assertEquals("Your card number is incorrect.", dialogMessage());
    assertNull(user());

    typeCard("4242 4242 4242 4242");
    assertEquals(controller.get().getString(R.string.registration_account_created), dialogMessage());
    JsonObject card = user().getAsJsonArray("credit_cards").get(0).getAsJsonObject();
    assertEquals("4242", card.get("last4").getAsString());
    assertEquals("stripe", card.get("payment_service").getAsString());
  }

  @Test
  public void withScaTheCardIsConfirmedThroughAStripeSetupIntent() throws Exception {
    buildRules(new DefaultBuildRules() {
      @Override
      public boolean isFeatureEnableCreditCardSCA() {
        return true;
      }
    });
    submit("lena.fox@example.com", DialogInterface.BUTTON_POSITIVE);
    typeCard("5555 5555 5555 4444");

    relayStripeResult(controller.get());
    assertEquals(controller.get().getString(R.string.registration_account_created), dialogMessage());
    JsonObject card = user().getAsJsonArray("credit_cards").get(0).getAsJsonObject();
    assertEquals("4444", card.get("last4").getAsString());
    assertEquals("MasterCard", card.get("brand").getAsString());
  }
}
