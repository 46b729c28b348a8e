package com.fentazo.auctions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.job.user.CardConnectTokenJob;
import com.fentazo.auctions.svc.job.user.RegisterCreditCardJob;
import com.fentazo.auctions.svc.job.user.UpdateCreditCardJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.UserAccountEditActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Card;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.PermissionDialog;
import com.fentazo.auctions.util.ScanCreditCardUtils;
import com.fentazo.auctions.util.ValidateUtil;
import com.stripe.android.stripecardscan.cardscan.CardScanSheet;

import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The card form of the account screen (fragment_card_form): a new card, typed or scanned
 * (CardScanSheet, after the camera dialog), goes out through RegisterCreditCardJob, which has the
 * tenant's payment processor tokenize it (with SCA, Stripe confirms it through a setup intent
 * first: UserAccountEditActivity); a saved card (ARG_CARD_ID) keeps its number, and its
 * name, expiry and billing postal code go out through UpdateCreditCardJob. On the sign-up screen
 * (AuthActivity) the new card goes to the account being created instead.
 */
public class CardScanFragment2 extends Fragment {

    public static final String ARG_CARD_ID = "card_id";
    private static final Pattern EXPIRY = Pattern.compile("(\\d{1,2})\\s*/\\s*(\\d{2}|\\d{4})");

    public CardScanSheet cardScanSheet;
    /** The saved card's masked number while it is edited; empty for a new card. */
    public String storedCardNumber = "";
    public EditText cardNumberField;
    public EditText expiryField;
    public EditText cvcField;
    public EditText nameField;
    public EditText postalCodeField;
    public EditText countryField;
    private String cardId;

    public static CardScanFragment2 newInstance(String cardId) {
        CardScanFragment2 fragment = new CardScanFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_CARD_ID, cardId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardScanSheet = CardScanSheet.create(this, DefaultBuildRules.getInstance().getStripeToken(), new CardScanResultHandler(this));
        cardId = getArguments() != null ? getArguments().getString(ARG_CARD_ID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardNumberField = view.findViewById(R.id.txtCardNumber);
        expiryField = view.findViewById(R.id.txtCardExpiry);
        cvcField = view.findViewById(R.id.txtCardCvc);
        nameField = view.findViewById(R.id.txtCardName);
        postalCodeField = view.findViewById(R.id.txtCardPostalCode);
        countryField = view.findViewById(R.id.txtCardCountry);
        CreditCardEntry card = cardId == null || BaseApplication.getAppInstance().getUserController().customerDetails == null
                ? null : BaseApplication.getAppInstance().getUserController().customerDetails.getCreditCard(cardId);
        if (card != null) {
            storedCardNumber = "•••• " + card.getLast4();
            cardNumberField.setText(storedCardNumber);
            cardNumberField.setEnabled(false);
            cvcField.setVisibility(View.GONE);
            view.findViewById(R.id.btnScanCard).setVisibility(View.GONE);
            expiryField.setText(String.format("%02d/%02d", card.getExpMonth(), card.getExpYear() % 100));
            nameField.setText(card.getName());
        }
        view.findViewById(R.id.btnScanCard).setOnClickListener(v -> new PermissionDialog(requireActivity(),
                getString(R.string.card_scan_permission_title), getString(R.string.card_scan_permission_message),
                getString(R.string.card_scan_allow), getString(R.string.card_scan_deny),
                (dialog, which) -> dialog.dismiss(), new CardScanResultHandler(this)).show());
        view.findViewById(R.id.btnSaveCard).setOnClickListener(v -> save());
    }

    private void save() {
        boolean editing = !TextUtils.isEmpty(storedCardNumber);
        String required = getString(R.string.error_field_required);
        boolean valid = true;
        for (EditText field : editing ? new EditText[] {nameField, expiryField} : new EditText[] {nameField, cvcField, expiryField, cardNumberField}) {
            if (!ValidateUtil.validateTextFieldNonEmpty(field)) {
                ValidateUtil.setError(field, required);
                valid = false;
            }
        }
        if (!valid) {
            return;
        }
        // the expiry is MM/YY (or MM/YYYY), not past and at most EXPIRY_MAX_FUTURE_YEARS ahead
        Matcher expiry = EXPIRY.matcher(expiryField.getText().toString().trim());
        int month = expiry.matches() ? Integer.parseInt(expiry.group(1)) : 0;
        int year = expiry.matches() ? Integer.parseInt(expiry.group(2)) : 0;
        year = year < 100 ? 2000 + year : year;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        if (month < 1 || month > 12 || year < thisYear || (year == thisYear && month < now.get(Calendar.MONTH) + 1)
                || year > thisYear + ScanCreditCardUtils.EXPIRY_MAX_FUTURE_YEARS) {
            ValidateUtil.setError(expiryField, getString(R.string.credit_card_invalid_expiry));
            return;
        }
        if (requireActivity() instanceof AuthActivity) {
            ((AuthActivity) requireActivity()).submitCard(card(month, year));
            return;
        }
        UserAccountEditActivity activity = (UserAccountEditActivity) requireActivity();
        if (editing) {
            EditCreditCardRequest request = new EditCreditCardRequest();
            request.name = nameField.getText().toString().trim();
            request.exp_month = String.valueOf(month);
            request.exp_year = String.valueOf(year);
            request.address_zip = postalCodeField.getText().toString().trim();
            request.address_country = countryField.getText().toString().trim().toUpperCase();
            activity.showProgress();
            BaseApplication.getAppInstance().getJobManager().addJobInBackground(new UpdateCreditCardJob(request, cardId));
            return;
        }
        Card card = card(month, year);
        activity.cardDetails = card;
        activity.showProgress();
        if (DefaultBuildRules.getInstance().isFeatureEnableCreditCardSCA() && UserController.isStripe(activity)) {
            UserController.requestSetupIntent();
            return;
        }
        if (UserController.isCardConnect(activity)) {
            // CardConnect's CardSecure tokenizes the card first; the token goes with it
            BaseApplication.getAppInstance().getJobManager().addJobInBackground(new CardConnectTokenJob(card));
            return;
        }
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new RegisterCreditCardJob(card, null, null));
    }

    /** The new card in the form, with the expiry read from it. */
    private Card card(int month, int year) {
        String number;
        try {
            number = ScanCreditCardUtils.INSTANCE.getDigitsOnlyString(cardNumberField.getText().toString());
        } catch (IOException e) {
            number = cardNumberField.getText().toString();
        }
        Card card = new Card(number, month, year, cvcField.getText().toString().trim());
        card.setName(nameField.getText().toString().trim());
        card.setAddressZip(postalCodeField.getText().toString().trim());
        card.setAddressCountry(countryField.getText().toString().trim().toUpperCase());
        return card;
    }
}
