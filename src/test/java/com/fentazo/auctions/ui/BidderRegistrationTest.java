package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.AuctionSummaryEntryDataHolder;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.Card;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AuctionsServer;
import server.StripeStandIn;

/**
 * Registering to bid for Burgundy Cellar, signed in as Anna: a lot's "Place bid" and the catalogue's
 * "Join the live sale" by the state of her registration (none, pending, declined, approved).
 */
@RunWith(RobolectricTestRunner.class)
public class BidderRegistrationTest {

  private static final String ANNA = "anna.weber@example.com";
  private AuctionsServer server;
  private HomeActivity home;
  private AuctionLotsActivity catalogue;
  private ItemReviewSinglePaneActivity lot;

  @Before
  public void startApp() throws Exception {
    server = new AuctionsServer().start(0);
    Intent next = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    server.getAccounts().tokens().put("anna-token", ANNA);
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);
    home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    // signed in: the customer's details are loaded, as the sign-in loads them
    UserController users = BaseApplication.getAppInstance().getUserController();
    users.refreshUserDetails();
    StartTest.waitFor(() -> users.customerDetails != null);
  }

  @After
  public void stop() {
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  /** Burgundy Cellar's first lot, "Place bid" without a registration: the register-to-bid dialog's "Register to bid". */
  private ActivityController<BidderRegistrationActivity> openRegistration() throws Exception {
    lot = PlaceBidTest.openFirstLot(catalogue = PlaceBidTest.openCatalogue(home, 0));
    lot.findViewById(R.id.lot_review_bid).performClick();
    assertEquals("You are not registered to bid in this auction.", latestDialogMessage());
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(lot).getNextStartedActivity();
    assertEquals(BidderRegistrationActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("a-burgundy", AuctionSummaryEntryDataHolder.getData().getId());
    return Robolectric.buildActivity(BidderRegistrationActivity.class, intent).setup();
  }

  /**
   * Anna's registration for Burgundy Cellar, sent as the app sends it, then reviewed by the auction
   * house (approved or declined; null: not yet); her details loaded again; the first lot's screen.
   */
  private void registered(Boolean approved) throws Exception {
    BaseApplication.getAppInstance().getApiService().updateRegistrationEntry("a-burgundy", new RegistrationEntry());
    if (approved != null) {
      server.registrations.review(ANNA, "a-burgundy", approved);
    }
    UserController users = BaseApplication.getAppInstance().getUserController();
    users.refreshUserDetails();
    StartTest.waitFor(() -> users.findRegistration("a-burgundy") != null);
    lot = PlaceBidTest.openFirstLot(catalogue = PlaceBidTest.openCatalogue(home, 0));
  }

  private static String latestDialogMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  private static String latestDialogTitle() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
  }

  @Test
  public void theCheckedCardIsAuthorisedForTheSpendingLimitThroughAPaymentIntent() throws Exception {
    UserController users = BaseApplication.getAppInstance().getUserController();
    String cardId = BaseApplication.getAppInstance().getApiService().createCreditCard(new Card("4242424242424242", 12, 2030, "123"), null, null).getCardId();
    users.refreshUserDetails();
    StartTest.waitFor(() -> users.customerDetails != null && users.customerDetails.getCreditCards() != null
        && !users.customerDetails.getCreditCards().isEmpty());
    ActivityController<BidderRegistrationActivity> controller = openRegistration();
    BidderRegistrationActivity activity = controller.get();

    activity.findViewById(R.id.bidder_register_button).performClick();
    // the server asks for the card's authorisation; Stripe confirms the payment intent
    SignUpTest.relayStripeResult(activity);
    StartTest.waitFor(activity::isFinishing);
    JsonObject registration = server.registrations.registration(ANNA, "a-burgundy");
    assertEquals(cardId, registration.get("credit_card_id").getAsString());
    assertEquals("5000", registration.get("max_spendable").getAsString());
    JsonObject intent = StripeStandIn.paymentIntent(registration.get("payment_intent_id").getAsString());
    assertEquals("requires_capture", intent.get("status").getAsString());
    assertEquals(500000, intent.get("amount").getAsLong());
    controller.pause().stop().destroy();
  }

  @Test
  public void anIdentityDocumentTheAuctionHouseAsksForIsUploadedBeforeTheRegistration() throws Exception {
    server.getAccounts().user(ANNA).addProperty("requires_auction_registration_document", true);
    UserController users = BaseApplication.getAppInstance().getUserController();
    users.refreshUserDetails();
    StartTest.waitFor(() -> users.customerDetails != null && users.customerDetails.requiresAuctionRegistrationDocument());
    ActivityController<BidderRegistrationActivity> controller = openRegistration();
    BidderRegistrationActivity activity = controller.get();
    ((RadioButton) activity.findViewById(R.id.radioOption2)).performClick();
    activity.findViewById(R.id.bidder_register_button).performClick();

    // the bidder picks a picture of the document
    File document = new File(activity.getFilesDir(), "passport.png");
    Files.write(document.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0});
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
    StartTest.waitFor(activity::isFinishing);
    assertEquals("passport.png", server.getAccounts().user(ANNA).get("kyc_document").getAsString());
    assertEquals("a-burgundy", server.registrations.registration(ANNA, "a-burgundy").get("auction_id").getAsString());
    controller.pause().stop().destroy();
  }

  @Test
  public void withoutARegistrationPlaceBidAndJoinOpenTheRegisterToBidDialogThroughWhichTheBidderRegisters() throws Exception {
    ActivityController<BidderRegistrationActivity> controller = openRegistration();
    BidderRegistrationActivity activity = controller.get();
    shadowOf(catalogue).clickMenuItem(R.id.action_join_live);
    assertEquals("You are not registered to bid in this auction.", latestDialogMessage());
    assertNull(shadowOf(catalogue).getNextStartedActivity());

    // the tenant's first spending limit, then another picked; skipping the authorisation resets the picker
    TextView range = activity.findViewById(R.id.bidder_range_picker);
    assertEquals("Spending limit: 0 to 5000", range.getText().toString());
    range.performClick();
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    SelectSpendingLimitRangeActivity picker = Robolectric.buildActivity(SelectSpendingLimitRangeActivity.class, pick).setup().get();
    ListView ranges = picker.findViewById(R.id.spending_ranges);
    ranges.performItemClick(null, 1, 1);
    shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    assertEquals("Spending limit: 5000 to 25000", range.getText().toString());
    ((RadioButton) activity.findViewById(R.id.radioOption2)).performClick();
    assertFalse(range.isEnabled());
    assertEquals(activity.getString(R.string.pick_range), range.getText().toString());

    // the call link dials the auction house
    TextView call = activity.findViewById(R.id.bidder_call_link);
    ((Spanned) call.getText()).getSpans(0, call.length(), ClickableSpan.class)[0].onClick(call);
    assertTrue(activity.phoneCallStarted);
    Intent dial = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("tel:%2B44%2020%207946%200000", dial.getDataString());

    activity.findViewById(R.id.bidder_register_button).performClick();
    StartTest.waitFor(activity::isFinishing);
    assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("a-burgundy", server.registrations.registration(ANNA, "a-burgundy").get("auction_id").getAsString());
    assertNull(server.registrations.registration(ANNA, "a-port"));
    // the job refreshed the customer, whose new registration waits for the auction house's review
    RegistrationEntry registration = null;
    for (RegistrationEntry next : BaseApplication.getAppInstance().getUserController().customerDetails.getRegistrations()) {
      if ("a-burgundy".equals(next.getAuctionId())) {
        registration = next;
      }
    }
    assertEquals(RegistrationEntry.PendingRegistrationState.PENDING, registration.getPendingRegistrationState());
    controller.pause().stop().destroy();
  }

  /** The lot's bid button, then the catalogue's "Join the live sale": each shows the dialog with the title, and opens no screen. */
  private void bothShowTheDialog(int button, String title) {
    lot.findViewById(button).performClick();
    assertEquals(title, latestDialogTitle());
    shadowOf(catalogue).clickMenuItem(R.id.action_join_live);
    assertEquals(title, latestDialogTitle());
    assertNull(shadowOf(lot).getNextStartedActivity());
    assertNull(shadowOf(catalogue).getNextStartedActivity());
  }

  @Test
  public void aPendingRegistrationShowsThePendingDialog() throws Exception {
    registered(null);
    bothShowTheDialog(R.id.lot_review_bid, "Registration pending");
    assertEquals("Your registration is waiting for " + home.getString(R.string.app_name) + " to approve it.", latestDialogMessage());
  }

  @Test
  public void aDeclinedRegistrationShowsTheDeclinedDialog() throws Exception {
    registered(false);
    bothShowTheDialog(R.id.lot_review_jump, "Registration declined");
  }

  @Test
  public void onceTheAuctionHouseApprovesTheRegistrationABidIsPlacedAndTheLiveSaleJoined() throws Exception {
    registered(true);
    lot.findViewById(R.id.lot_review_bid).performClick();
    PlaceBidActivity form = Robolectric.buildActivity(PlaceBidActivity.class, shadowOf(lot).getNextStartedActivity()).setup().get();
    ((EditText) form.findViewById(R.id.placebid_amount)).setText("105");
    form.findViewById(R.id.placebid_submit).performClick();
    TextView status = form.findViewById(R.id.placebid_status);
    StartTest.waitFor(() -> status.getText().length() > 0);
    assertEquals("Bid placed: the high bid is 105", status.getText().toString());
    assertEquals("105", server.bids.highBid("a-burgundy-1"));

    shadowOf(catalogue).clickMenuItem(R.id.action_join_live);
    Intent[] room = new Intent[1];
    StartTest.waitFor(() -> (room[0] = shadowOf(catalogue).getNextStartedActivity()) != null);
    assertEquals(LiveSalesActivity.class.getName(), room[0].getComponent().getClassName());
  }
}
