package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.UserAccountInfoFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.job.user.AddShippingAddressJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.MenuDrawerActivity.MenuDrawerOption;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.stripe.android.stripecardscan.cardscan.CardScanSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AuctionsServer;
import server.NmiStandIn;

/** The profile's screens, signed in as Anna: account info and cards, addresses and pickup. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

  private AuctionsServer server;
  private HomeActivity home;
  private ActivityController<AuthActivity> profile;
  private ActivityController<? extends Activity> controller;

  /** From the app's start: the home screen's drawer signs Anna in. */
  @Before
  public void signIn() throws Exception {
    server = new AuctionsServer().start(0);
    Intent start = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
    home.open(MenuDrawerOption.LOGIN);
    ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    ((TextView) auth.get().findViewById(R.id.txtEmail)).setText("anna.weber@example.com");
    ((TextView) auth.get().findViewById(R.id.txtPassword)).setText("Cellar2024");
    auth.get().findViewById(R.id.btnLogin).performClick();
    StartTest.waitFor(() -> auth.get().isFinishing());
    auth.pause().stop().destroy();
  }

  @After
  public void close() throws Exception {
    for (ActivityController<? extends Activity> open : new ActivityController<?>[] {controller, profile}) {
      if (open != null && !open.get().isDestroyed()) {
        open.pause().stop().destroy();
      }
    }
    server.stop();
    SignUpTest.buildRules(null);
  }

  /** The drawer's profile, once it shows Anna's record; this row of it, with its icon, tapped. */
  private void openFromProfile(int row) throws InterruptedException {
    home.refreshDrawer();
    home.open(MenuDrawerOption.PROFILE);
    profile = Robolectric.buildActivity(AuthActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    StartTest.waitFor(() -> "anna.weber@example.com".equals(((TextView) profile.get().findViewById(R.id.lblEmail)).getText().toString()));
    View option = profile.get().findViewById(row);
    assertEquals(View.VISIBLE, option.getVisibility());
    assertNotNull(((ImageView) option.findViewById(R.id.profile_option_icon)).getDrawable());
    option.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The profile's account info row: the account info in the profile's place. */
  private UserAccountInfoFragment accountInfo() throws InterruptedException {
    openFromProfile(R.id.profile_option_account_info);
    return (UserAccountInfoFragment) profile.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
  }

  /** The screen that the profile's last tap started. */
  private <T extends Activity> ActivityController<T> opened(Class<T> screen) {
    Intent open = shadowOf(profile.get()).getNextStartedActivity();
    assertEquals(screen.getName(), open.getComponent().getClassName());
    ActivityController<T> opened = Robolectric.buildActivity(screen, open).setup();
    controller = opened;
    return opened;
  }

  private JsonObject user() {
    return server.getAccounts().user("anna.weber@example.com");
  }

  private void type(int id, String text) {
    ((TextView) controller.get().findViewById(id)).setText(text);
  }

  private void click(int id) {
    controller.get().findViewById(id).performClick();
  }

  private CharSequence error(int id) {
    return ((TextView) controller.get().findViewById(id)).getError();
  }

  private String dialogMessage() throws InterruptedException {
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    ShadowAlertDialog.reset();
    return message;
  }

  private UserAccountEditActivity account() {
    return (UserAccountEditActivity) controller.get();
  }

  /** The card row at this place in the list. */
  private View cardRow(int position) {
    RecyclerView list = controller.get().findViewById(R.id.listCreditCards);
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    list.layout(0, 0, 1000, 2000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private void addCard(String number, String expiry) {
    click(R.id.btnAddCard);
    saveCard(number, expiry);
  }

  private void saveCard(String number, String expiry) {
    type(R.id.txtCardNumber, number);
    type(R.id.txtCardExpiry, expiry);
    type(R.id.txtCardCvc, "123");
    type(R.id.txtCardName, "Anna Weber");
    click(R.id.btnSaveCard);
  }

  @Test
  public void theAccountInfosEditNeedsTheNamesThenSavesNameAndPhone() throws Exception {
    UserAccountInfoFragment info = accountInfo();
    assertEquals("Anna Weber", info.nameView.getText().toString());
    info.getView().findViewById(R.id.btnEditAccount).performClick();
    opened(UserAccountEditActivity.class);
    assertEquals("Anna", ((TextView) controller.get().findViewById(R.id.txtGivenName)).getText().toString());

    type(R.id.txtGivenName, " ");
    click(R.id.btnSaveAccount);
    assertEquals(controller.get().getString(R.string.error_field_required), error(R.id.txtGivenName).toString());
    assertEquals("Anna", user().get("given_name").getAsString());

    type(R.id.txtGivenName, "Annabel");
    type(R.id.txtPhone, "+1 555 0199");
    click(R.id.btnSaveAccount);
    assertEquals(controller.get().getString(R.string.account_saved), dialogMessage());
    assertEquals("Annabel", user().get("given_name").getAsString());
    assertEquals("+1 555 0199", user().get("phone_number").getAsString());
    StartTest.waitFor(() -> "+1 555 0199".equals(info.phoneView.getText().toString()));
  }

  @Test
  public void theAccountInfoAddsAScannedCardAndOpensATappedOneToEditMakePreferredAndDelete() throws Exception {
    UserAccountInfoFragment info = accountInfo();
    info.getView().findViewById(R.id.btnAddAccountCard).performClick();
    opened(UserAccountEditActivity.class);
    saveCard("4242 4242 4242 4241", "12/30");
    assertEquals("Your card number is incorrect.", dialogMessage());
    type(R.id.txtCardExpiry, "13/30");
    click(R.id.btnSaveCard);
    assertEquals(controller.get().getString(R.string.credit_card_invalid_expiry), error(R.id.txtCardExpiry).toString());
    saveCard("4242424242424242", "12/30");
    assertEquals(controller.get().getString(R.string.credit_card_saved), dialogMessage());

    // the second card is scanned once the camera is allowed
    click(R.id.btnAddCard);
    CardScanSheet.holdCardToCamera("5555555555554444");
    click(R.id.btnScanCard);
    AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
    permission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    CardScanSheet.holdCardToCamera(null);
    assertEquals("5555 5555 5555 4444", ((TextView) controller.get().findViewById(R.id.txtCardNumber)).getText().toString());
    assertTrue(controller.get().findViewById(R.id.txtCardExpiry).hasFocus());
    saveCard("5555 5555 5555 4444", "08/29");
    assertEquals(controller.get().getString(R.string.credit_card_saved), dialogMessage());
    JsonArray cards = user().getAsJsonArray("credit_cards");
    assertEquals("4242", cards.get(0).getAsJsonObject().get("last4").getAsString());
    assertEquals("MasterCard", cards.get(1).getAsJsonObject().get("brand").getAsString());
    StartTest.waitFor(() -> account().adapter.getItemCount() == 2);

    // the second card becomes the preferred one
    cardRow(1).findViewById(R.id.radioPreferred).performClick();
    StartTest.waitFor(() -> user().getAsJsonArray("credit_cards").get(1).getAsJsonObject().get("is_preferred").getAsBoolean());
    assertFalse(cards.get(0).getAsJsonObject().get("is_preferred").getAsBoolean());
    controller.pause().stop().destroy();

    // the account info opens the first card's form: a new expiry, then the card goes
    StartTest.waitFor(() -> info.adapter != null && info.adapter.getItemCount() == 2);
    info.cardList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    info.cardList.layout(0, 0, 1000, 2000);
    info.cardList.findViewHolderForAdapterPosition(0).itemView.performClick();
    opened(UserAccountEditActivity.class);
    assertEquals("•••• 4242", ((TextView) controller.get().findViewById(R.id.txtCardNumber)).getText().toString());
    type(R.id.txtCardExpiry, "01/31");
    click(R.id.btnSaveCard);
    assertEquals(controller.get().getString(R.string.credit_card_saved), dialogMessage());
    assertEquals(2031, cards.get(0).getAsJsonObject().get("exp_year").getAsInt());
    StartTest.waitFor(() -> account().adapter.cards.get(0).getExpYear() == 2031);
    cardRow(0).findViewById(R.id.btnDeleteCard).performClick();
    assertEquals(controller.get().getString(R.string.credit_card_deleted), dialogMessage());
    assertEquals(1, user().getAsJsonArray("credit_cards").size());
    assertEquals("4444", user().getAsJsonArray("credit_cards").get(0).getAsJsonObject().get("last4").getAsString());
    StartTest.waitFor(() -> account().adapter.getItemCount() == 1);
  }

  /** The tenant names another payment processor, which the app asks for again (PaymentProcessorTypeJob). */
  private void tenantProcessor(String processor) throws InterruptedException {
    server.tenantRecord().addProperty("payment_processor", processor);
    UserController.requestProcessorType(BaseApplication.getAppInstance());
    StartTest.waitFor(() -> processor.equals(UserController.getProcessorType(BaseApplication.getAppInstance())));
  }

  @Test
  public void withNmiTheCardIsEncryptedOnTheDeviceAndOnlyTheGatewayReadsIt() throws Exception {
    SignUpTest.buildRules(new com.fentazo.auctions.util.DefaultBuildRules() {
      @Override
      public String getNMIToken() {
        return NmiStandIn.publicKey();
      }
    });
    tenantProcessor("nmi");
    controller = Robolectric.buildActivity(UserAccountEditActivity.class).setup();
    addCard("5555 5555 5555 4444", "08/29");
    assertEquals(controller.get().getString(R.string.credit_card_saved), dialogMessage());
    JsonObject card = user().getAsJsonArray("credit_cards").get(0).getAsJsonObject();
    assertEquals("nmi", card.get("payment_service").getAsString());
    assertEquals("MasterCard", card.get("brand").getAsString());
    assertEquals("4444", card.get("last4").getAsString());
    assertFalse(card.get("processor_token").getAsString().contains("5555"));
  }

  @Test
  public void withCardConnectCardSecureTokenizesTheCardAndRefusesABadNumber() throws Exception {
    tenantProcessor("cardconnect");
    controller = Robolectric.buildActivity(UserAccountEditActivity.class).setup();
    addCard("4242 4242 4242 4241", "12/30");
    assertEquals("Invalid card number.", dialogMessage());
    addCard("4242 4242 4242 4242", "12/30");
    assertEquals(controller.get().getString(R.string.credit_card_saved), dialogMessage());
    JsonObject card = user().getAsJsonArray("credit_cards").get(0).getAsJsonObject();
    assertEquals("cardconnect", card.get("payment_service").getAsString());
    assertEquals("4242", card.get("last4").getAsString());
    assertTrue(card.get("processor_token").getAsString().matches("9[0-9]{11}4242"));
  }

  @Test
  public void withScaANewCardIsConfirmedThroughASetupIntentThenSaved() throws Exception {
    SignUpTest.buildRules(new com.fentazo.auctions.util.DefaultBuildRules() {
      @Override
      public boolean isFeatureEnableCreditCardSCA() {
        return true;
      }
    });
    controller = Robolectric.buildActivity(UserAccountEditActivity.class).setup();
    addCard("4242 4242 4242 4241", "12/30");
    SignUpTest.relayStripeResult(controller.get());
    assertEquals("Your card number is incorrect.", dialogMessage());

    type(R.id.txtCardNumber, "5555 5555 5555 4444");
    click(R.id.btnSaveCard);
    SignUpTest.relayStripeResult(controller.get());
    assertEquals(controller.get().getString(R.string.credit_card_saved), dialogMessage());
    assertEquals("4444", user().getAsJsonArray("credit_cards").get(0).getAsJsonObject().get("last4").getAsString());
  }

  @Test
  public void deletingThePreferredCardLeavesTheOtherOnePreferred() throws Exception {
    controller = Robolectric.buildActivity(UserAccountEditActivity.class).setup();
    addCard("4242424242424242", "12/30");
    dialogMessage();
    addCard("5555555555554444", "08/29");
    dialogMessage();
    StartTest.waitFor(() -> account().adapter.getItemCount() == 2);
    assertTrue(account().adapter.cards.get(0).isPreferred());

    cardRow(0).findViewById(R.id.btnDeleteCard).performClick();
    dialogMessage();
    StartTest.waitFor(() -> account().adapter.getItemCount() == 1 && account().adapter.cards.get(0).isPreferred());
    assertEquals("4444", account().adapter.cards.get(0).getLast4());
  }

  private void typeAddress(int view, String street, String city, String state, String postalCode, String country) {
    View address = controller.get().findViewById(view);
    ((TextView) address.findViewById(R.id.txtAddressLine1)).setText(street);
    ((TextView) address.findViewById(R.id.txtAddressCity)).setText(city);
    ((TextView) address.findViewById(R.id.txtAddressState)).setText(state);
    ((TextView) address.findViewById(R.id.txtAddressPostalCode)).setText(postalCode);
    ((TextView) address.findViewById(R.id.txtCountry)).setText(country);
  }

  @Test
  public void theShippingRowSavesTheHomeAndBillingAddressesAndSchedulesAPickup() throws Exception {
    openFromProfile(R.id.profile_option_shipping);
    opened(ShippingPreferencesActivity.class);
    typeAddress(R.id.addressHome, "12 Vine St", "Napa", "California", "9455", "US");
    click(R.id.btnSaveHomeAddress);
    TextView postalCode = controller.get().findViewById(R.id.addressHome).findViewById(R.id.txtAddressPostalCode);
    assertEquals(controller.get().getString(R.string.error_zip_code), postalCode.getError().toString());

    typeAddress(R.id.addressHome, "12 Vine St", "Napa", "California", "94558", "US");
    click(R.id.btnSaveHomeAddress);
    assertEquals(controller.get().getString(R.string.address_saved), dialogMessage());
    JsonObject home = user().getAsJsonArray("addresses").get(0).getAsJsonObject();
    assertEquals("CA", home.get("region").getAsString());
    assertEquals("home", home.get("type").getAsString());

    // the second form's label names the address it saves
    View billingForm = controller.get().findViewById(R.id.addressShipping);
    ViewGroup screen = (ViewGroup) billingForm.getParent();
    assertEquals("Billing address", ((TextView) screen.getChildAt(screen.indexOfChild(billingForm) - 1)).getText().toString());
    typeAddress(R.id.addressShipping, "1 King St W", "Toronto", "Ontario", "m5h1a1", "CA");
    click(R.id.btnSaveShippingAddress);
    assertEquals(controller.get().getString(R.string.address_saved), dialogMessage());
    JsonObject billing = user().getAsJsonArray("addresses").get(1).getAsJsonObject();
    assertEquals("M5H 1A1", billing.get("postal_code").getAsString());
    assertEquals("ON", billing.get("region").getAsString());
    assertEquals(billing.get("row_id").getAsString(), user().get("billing_address_id").getAsString());

    type(R.id.txtPickupNotes, "Two cases of Bordeaux");
    click(R.id.btnSchedulePickup);
    assertEquals(controller.get().getString(R.string.pickup_scheduled), dialogMessage());
    assertEquals("Two cases of Bordeaux", server.sell.consignments().get(0).get("description").getAsString());
    assertEquals(2, user().getAsJsonArray("addresses").size());
  }

  /** The server's postal code error reaches the screen told for the address's country. */
  @Test
  public void theServersPostalCodeErrorIsToldForTheCountry() throws Exception {
    controller = Robolectric.buildActivity(ShippingPreferencesActivity.class).setup();
    AddressEntry entry = new AddressEntry();
    entry.setAddressLine1("12 Vine St");
    entry.setLocality("Napa");
    entry.setPostalCode("9455");
    entry.setCountryCode("US");
    BaseApplication.getAppInstance().getJobManager().addJob(new AddShippingAddressJob(entry));
    assertEquals(controller.get().getString(R.string.error_zip_code), dialogMessage());
    assertEquals(0, user().getAsJsonArray("addresses").size());
  }
}
