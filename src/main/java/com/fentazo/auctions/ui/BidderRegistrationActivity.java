package com.fentazo.auctions.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.PaymentFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.KycDocumentUploadSuccessEvent;
import com.fentazo.auctions.event.UpdateAuctionRegistrationSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.err.StripeExtraAuthorizationException;
import com.fentazo.auctions.svc.job.user.KycDocumentUploadJob;
import com.fentazo.auctions.svc.job.user.UpdateRegistrationEntryJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.KycRecord;
import com.fentazo.auctions.svc.node.RegisterToBidRequest;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.AuctionSummaryEntryDataHolder;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Card;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import de.greenrobot.event.EventBus;
import events.ThrowableEvent;

/**
 * The bidder registration screen for an auction (the auction in AuctionSummaryEntryDataHolder):
 * the payment step (PaymentFragment) hands over the registration, which UpdateRegistrationEntryJob
 * sends with the checked card and spending limit; when the server asks for the card's authorisation
 * (a payment intent), Stripe confirms it and its result comes back through
 * BidderRegistrationResultCallback, which sends the registration again with the intent.
 */
public class BidderRegistrationActivity extends ToolbarActivity {

    /** Set when a call to the auction house started from this screen. */
    public boolean phoneCallStarted;
    public Fragment currentFragment;
    public String paymentIntentId;
    /** The card typed in for the registration, for the setup intent's card registration. */
    public Card cardDetails;
    private AuctionSummaryEntry auction;
    private ProgressDialog progress;

    @Override
    public int getContentView() {
        return R.layout.activity_bidder_registration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bidder_registration_title);
        auction = AuctionSummaryEntryDataHolder.getData();
        if (savedInstanceState == null) {
            currentFragment = new PaymentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.bidder_registration_container, currentFragment).commit();
        } else {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.bidder_registration_container);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Registers the user for the auction; the addresses, card and details are the steps' own. */
    public void submitRegistration(AddressEntry shippingAddress, AddressEntry billingAddress, Card card,
            UpdateCustomerRequest customer, String cardId, String shippingMethod) {
        progress = ProgressDialog.show(this, null, getString(R.string.bidder_registration_title), true);
        RegisterToBidRequest entry = new RegisterToBidRequest();
        entry.setAuctionId(auction.getId());
        entry.setShippingMethod(shippingMethod);
        entry.credit_card_id = cardId;
        if (currentFragment instanceof PaymentFragment) {
            // the payment step's checked card and, unless the bidder skips the authorisation, its range
            PaymentFragment payment = (PaymentFragment) currentFragment;
            if (cardId == null && payment.selectedCardView != null) {
                entry.credit_card_id = ((CreditCardEntry) payment.selectedCardView.getTag()).getCardId();
            }
            if (payment.paymentRequest != null && !payment.paymentRequest.isSkipAuthorization()) {
                entry.spending_limit = payment.paymentRequest.getCode();
            }
        }
        entry.payment_intent_id = paymentIntentId;
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new UpdateRegistrationEntryJob(auction.getId(), entry));
    }

    /** Uploads the picked identity document (KycDocumentUploadJob); the registration goes out after it. */
    public void uploadDocument(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null || !name.contains(".")) {
            String type = getContentResolver().getType(uri);
            name = "document." + (type != null && type.startsWith("image/") ? type.substring(6) : "jpg");
        }
        File file = new File(getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ClientErrorWrapper.showErrorDialog(this, e);
            return;
        }
        KycRecord record = new KycRecord();
        record.setDocuments(file);
        record.setType("kyc");
        progress = ProgressDialog.show(this, null, getString(R.string.bidder_registration_title), true);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new KycDocumentUploadJob(record));
    }

    public void onEventMainThread(KycDocumentUploadSuccessEvent event) {
        hideProgress();
        PaymentFragment payment = (PaymentFragment) currentFragment;
        payment.greyedOut = true;
        submitRegistration(null, payment.billingAddress, null, payment.updateCustomerRequest, null, null);
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    public void onEventMainThread(UpdateAuctionRegistrationSuccessEvent event) {
        hideProgress();
        Toast.makeText(this, R.string.bidder_registered, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(ThrowableEvent event) {
        hideProgress();
        if (event.getError() instanceof StripeExtraAuthorizationException) {
            // the card is authorised for the spending limit through the server's payment intent;
            // Stripe's result comes back in onActivityResult
            progress = ProgressDialog.show(this, null, getString(R.string.bidder_registration_title), true);
            new Stripe(this, DefaultBuildRules.getInstance().getStripeToken()).confirmPayment(this, ConfirmPaymentIntentParams.create(
                    ((StripeExtraAuthorizationException) event.getError()).getErrorMsg().payment_intent_client_secret));
            return;
        }
        if (currentFragment instanceof PaymentFragment) {
            ((PaymentFragment) currentFragment).greyedOut = false;
        }
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Stripe stripe = new Stripe(this, DefaultBuildRules.getInstance().getStripeToken());
        if (!stripe.onPaymentResult(requestCode, data, new BidderRegistrationResultCallback(this, 0))) {
            stripe.onSetupResult(requestCode, data, new BidderRegistrationResultCallback(this, 1));
        }
    }
}
