package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AuctionsServer;

/** The sign-in screen's "create account": the registration form, its checks, the country list and the new account on the server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

  private AuctionsServer server;
  private ActivityController<AuthActivity> controller;

  @Before
  public void openRegistration() throws Exception {
    server = new AuctionsServer().start(0);
    StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    controller = Robolectric.buildActivity(AuthActivity.class, new Intent().putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true)).setup();
    controller.get().findViewById(R.id.btnCreateAccount).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void close() {
    controller.pause().stop().destroy();
    server.stop();
  }

  private void type(int id, String text) {
    ((TextView) controller.get().findViewById(id)).setText(text);
  }

  private CharSequence error(int id) {
    return ((TextView) controller.get().findViewById(id)).getError();
  }

  private void register() {
    controller.get().findViewById(R.id.btnRegister).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The account goes without a card. */
  private void noCard() {
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    ShadowAlertDialog.reset();
    offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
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

  /** Everything but the country and the terms, valid. */
  private void fillIn(String email) {
    ((Spinner) controller.get().findViewById(R.id.spinnerTitle)).setSelection(2);
    type(R.id.txtFirstName, "Lena");
    type(R.id.txtLastName, "Fox");
    type(R.id.txtEmail, email);
    type(R.id.txtPhoneNumber, "503 555 0199");
    type(R.id.txtPassword, "Riesling7");
    type(R.id.txtAddressLine1, "12 Vine Street");
    type(R.id.txtAddressCity, "Portland");
    type(R.id.txtAddressState, "Oregon");
    type(R.id.txtAddressPostalCode, "97201");
  }

  @Test
  public void theFormCreatesTheAccountWithTheCountryPickedFromTheList() throws Exception {
    fillIn("lena.fox@example.com");
    ((CheckBox) controller.get().findViewById(R.id.checkboxFirst)).setChecked(true);

    // the country comes from the country list, once backing out of it has left the field empty
    controller.get().findViewById(R.id.txtCountry).performClick();
    Intent left = shadowOf(controller.get()).getNextStartedActivity();
    SelectCountryActivity backedOut = Robolectric.buildActivity(SelectCountryActivity.class, left).setup().get();
    backedOut.getOnBackPressedDispatcher().onBackPressed();
    shadowOf(controller.get()).receiveResult(left, shadowOf(backedOut).getResultCode(), shadowOf(backedOut).getResultIntent());
    assertEquals("", ((TextView) controller.get().findViewById(R.id.txtCountry)).getText().toString());
    controller.get().findViewById(R.id.txtCountry).performClick();
    Intent pick = shadowOf(controller.get()).getNextStartedActivity();
    Activity countries = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
    ListView list = (ListView) ((android.view.ViewGroup) countries.findViewById(android.R.id.content)).getChildAt(0);
    for (int i = 0; i < list.getCount(); i++) {
      if (list.getItemAtPosition(i).toString().equals("United States")) {
        list.performItemClick(null, i, i);
      }
    }
    shadowOf(controller.get()).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    assertEquals("US", ((TextView) controller.get().findViewById(R.id.txtCountry)).getText().toString());

    register();
    noCard();
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    AlertDialog created = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(controller.get().getString(R.string.registration_account_created), shadowOf(created).getMessage().toString());
    created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    JsonObject user = server.getAccounts().user("lena.fox@example.com");
    assertEquals("Mrs", user.get("title").getAsString());
    JsonObject address = user.getAsJsonArray("addresses").get(0).getAsJsonObject();
    assertEquals("OR", address.get("region").getAsString());
    assertEquals("US", address.get("country_code").getAsString());
    // back on the sign-in form
    assertNotNull(controller.get().findViewById(R.id.btnLogin));
  }

  @Test
  public void eachBadFieldIsToldBeforeTheServerAndATakenEmailByIt() throws Exception {
    fillIn("lena.fox@example");
    type(R.id.txtLastName, "");
    register();
    assertEquals(controller.get().getString(R.string.registration_validate_name_error), error(R.id.txtLastName).toString());

    type(R.id.txtLastName, "Fox");
    register();
    assertEquals(controller.get().getString(R.string.registration_validate_email_error), error(R.id.txtEmail).toString());

    type(R.id.txtEmail, "anna.weber@example.com");
    type(R.id.txtPassword, "wine");
    register();
    assertEquals(controller.get().getString(R.string.registration_validate_password_error), error(R.id.txtPassword).toString());

    type(R.id.txtPassword, "Riesling7");
    type(R.id.txtCountry, "US");
    type(R.id.txtAddressPostalCode, "9720");
    register();
    assertEquals(controller.get().getString(R.string.error_zip_code), error(R.id.txtAddressPostalCode).toString());

    type(R.id.txtAddressPostalCode, "97201");
    register();
    assertEquals(controller.get().getString(R.string.registration_confirm_terms_and_services), dialogMessage());

    ((CheckBox) controller.get().findViewById(R.id.checkboxFirst)).setChecked(true);
    register();
    noCard();
    assertEquals("An account with this email address already exists.", dialogMessage());
    assertNull(server.getAccounts().user("lena.fox@example.com"));
  }
}
