package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.SpendingRange;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.BidderRegistrationActivity;
import com.fentazo.auctions.ui.SelectSpendingLimitRangeActivity;
import com.fentazo.auctions.util.BaseApplication;

import java.util.List;

/**
 * The payment step of registering to bid: the saved card to use (one radio checked across the
 * cards, RadioCardClickListener), whether the card is authorised for the spending limit
 * (AuthorizationOptionListener; the limit is the tenant's first spending range until the bidder
 * picks another in SelectSpendingLimitRangeActivity), the call and
 * terms links, and the button that hands the registration to the host.
 */
public class PaymentFragment extends Fragment {

    public static final String TAG = PaymentFragment.class.getSimpleName();

    /** The activity the registration is submitted to (BidderRegistrationActivity). */
    public Object registrationHost;
    public AddressEntry billingAddress;
    public UpdateCustomerRequest updateCustomerRequest;
    public TextView rangePicker;
    public SpendingRange paymentRequest;
    public View selectedCardView;
    /** Greys the call link out while a registration is on its way. */
    public boolean greyedOut;

    /** The identity document the auction house asks for, picked from the device's images. */
    private final ActivityResultLauncher<String> pickDocument = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                if (uri != null) {
                    ((BidderRegistrationActivity) registrationHost).uploadDocument(uri);
                }
            });

    private final ActivityResultLauncher<Intent> pickRange = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    paymentRequest = result.getData().getParcelableExtra("spending_limit_code");
                    rangePicker.setText(SelectSpendingLimitRangeActivity.formatRange(paymentRequest, requireContext(), true));
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bidder_payment, container, false);
        registrationHost = getActivity();
        UserController userController = BaseApplication.getAppInstance().getUserController();

        LinearLayout cards = view.findViewById(R.id.bidder_cards);
        List<CreditCardEntry> creditCards = userController.customerDetails == null ? null
                : userController.customerDetails.getCreditCards();
        if (creditCards != null) {
            for (CreditCardEntry card : creditCards) {
                View cardView = inflater.inflate(R.layout.item_bidder_card, cards, false);
                cardView.setTag(card);
                RadioButton radio = cardView.findViewById(R.id.card_selected);
                ((TextView) cardView.findViewById(R.id.card_label)).setText(getString(R.string.bidder_card, card.getBrand(), card.getLast4()));
                if (selectedCardView == null) {
                    radio.setChecked(true);
                    selectedCardView = cardView;
                }
                radio.setOnClickListener(new RadioCardClickListener(this, radio, cardView));
                cards.addView(cardView);
            }
        }

        rangePicker = view.findViewById(R.id.bidder_range_picker);
        if (userController.amountRanges != null && !userController.amountRanges.isEmpty()) {
            paymentRequest = userController.amountRanges.get(0);
            rangePicker.setText(SelectSpendingLimitRangeActivity.formatRange(paymentRequest, requireContext(), true));
            rangePicker.setOnClickListener(v -> pickRange.launch(new Intent(getContext(), SelectSpendingLimitRangeActivity.class)));
        } else {
            rangePicker.setText(R.string.pick_range);
        }
        RadioGroup authorization = view.findViewById(R.id.bidder_authorization);
        authorization.setOnCheckedChangeListener(new AuthorizationOptionListener(this));

        link(view.findViewById(R.id.bidder_call_link), getString(R.string.bidder_call_us), new ClickableLinkSpan(1, this));
        link(view.findViewById(R.id.bidder_terms_link), getString(R.string.bidder_terms), new ClickableLinkSpan(3, getActivity()));

        view.findViewById(R.id.bidder_register_button).setOnClickListener(v -> {
            CustomerDetailRecord customer = userController.customerDetails;
            if (customer != null && customer.requiresAuctionRegistrationDocument() && !customer.isKycUploaded()) {
                // the auction house asks for an identity document first; the registration follows its upload
                pickDocument.launch("image/*");
                return;
            }
            greyedOut = true;
            ((BidderRegistrationActivity) registrationHost).submitRegistration(null, billingAddress, null,
                    updateCustomerRequest, null, null);
        });
        return view;
    }

    private static void link(TextView textView, String text, ClickableLinkSpan span) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
