package com.fentazo.auctions.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.CardScanFragment2;
import com.fentazo.auctions.CreditCardPresenter;
import com.fentazo.auctions.adapter.CreditCardAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.DeleteCreditCardErrorEvent;
import com.fentazo.auctions.event.DeleteCreditCardSuccessEvent;
import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.event.SetupIntentSuccessEvent;
import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.job.user.DeleteCreditCardJob;
import com.fentazo.auctions.svc.job.user.RefreshUserDetailsJob;
import com.fentazo.auctions.svc.job.user.UpdateUserJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Card;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ValidateUtil;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.Address;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;

import de.greenrobot.event.EventBus;

/**
 * The signed-in customer's account info (the profile's account row opens it): name and phone
 * (UpdateUserJob, then RefreshUserDetailsJob), and the saved cards: the preferred one, adding,
 * editing (the card form, CardScanFragment2) and deleting (DeleteCreditCardJob). Started with
 * EXTRA_CARD_ID it opens that card's form at once. With SCA a new card is confirmed through a
 * Stripe setup intent (GetSetupIntentJob), whose payment method CardSetupResultCallback saves.
 */
public class UserAccountEditActivity extends BaseActivity implements CreditCardAdapter.CardActions {

    public static final String EXTRA_CARD_MODE = "EXTRA_CARD_MODE";
    public static final String EXTRA_CARD_ID = "EXTRA_CARD_ID";

    /** The card last sent to be saved, as typed. */
    public Card cardDetails;
    public EditText givenName;
    public EditText familyName;
    public EditText phone;
    public CreditCardAdapter adapter;
    private RecyclerView list;
    private CreditCardPresenter presenter;
    private ProgressDialog progress;
    private Stripe stripe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_edit);
        setTitle(R.string.account_info_title);
        givenName = findViewById(R.id.txtGivenName);
        familyName = findViewById(R.id.txtFamilyName);
        phone = findViewById(R.id.txtPhone);
        list = findViewById(R.id.listCreditCards);
        list.setLayoutManager(new LinearLayoutManager(this));
        showCustomer(getUserController().customerDetails);

        findViewById(R.id.btnSaveAccount).setOnClickListener(v -> saveAccount());
        findViewById(R.id.btnAddCard).setOnClickListener(v -> showCardForm(null));
        String cardId = getIntent().getStringExtra(EXTRA_CARD_ID);
        if (savedInstanceState == null && (cardId != null || getIntent().getIntExtra(EXTRA_CARD_MODE, -1) == 0)) {
            showCardForm(cardId);
        }
    }

    public UserController getUserController() {
        return BaseApplication.getAppInstance().getUserController();
    }

    private void showCustomer(CustomerDetailRecord customer) {
        if (customer == null) {
            return;
        }
        givenName.setText(customer.getGivenName());
        familyName.setText(customer.getFamilyName());
        phone.setText(customer.getPhoneNumber());
        presenter = new CreditCardPresenter(this, customer);
        adapter = new CreditCardAdapter(presenter, this);
        adapter.setCards(customer.getCreditCards());
        list.setAdapter(adapter);
    }

    private void saveAccount() {
        String required = getString(R.string.error_field_required);
        boolean valid = true;
        for (EditText field : new EditText[] {familyName, givenName}) {
            if (!ValidateUtil.validateTextFieldNonEmpty(field)) {
                ValidateUtil.setError(field, required);
                valid = false;
            }
        }
        if (!valid) {
            return;
        }
        UpdateCustomerRequest request = new UpdateCustomerRequest();
        request.given_name = givenName.getText().toString();
        request.family_name = familyName.getText().toString();
        request.phone_number = phone.getText().toString();
        showProgress();
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new UpdateUserJob(request));
    }

    /** The card form, for a new card (null) or the saved card with this id. */
    public void showCardForm(String cardId) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cardFormContainer, CardScanFragment2.newInstance(cardId)).commitNow();
    }

    private void closeCardForm() {
        Fragment form = getSupportFragmentManager().findFragmentById(R.id.cardFormContainer);
        if (form != null) {
            getSupportFragmentManager().beginTransaction().remove(form).commitNow();
        }
    }

    @Override
    public void editCard(CreditCardEntry card) {
        showCardForm(card.getCardId());
    }

    @Override
    public void deleteCard(CreditCardEntry card) {
        showProgress();
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new DeleteCreditCardJob(card.getCardId()));
    }

    public void showProgress() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
        }
        progress.show();
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    private void refresh() {
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new RefreshUserDetailsJob());
    }

    private void failed(Throwable error) {
        hideProgress();
        showInfoDialog(error.getMessage());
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

    @Override
    protected void onDestroy() {
        hideProgress();
        if (presenter != null) {
            presenter.host = null;
        }
        super.onDestroy();
    }

    public void onEventMainThread(UpdateUserSuccessEvent event) {
        refresh();
        hideProgress();
        showInfoDialog(getString(R.string.account_saved));
    }

    public void onEventMainThread(UpdateUserFailedEvent event) {
        failed(event.getError());
    }

    public void onEventMainThread(RegisterCreditCardSuccessEvent event) {
        cardDetails = null;
        closeCardForm();
        refresh();
        hideProgress();
        showInfoDialog(getString(R.string.credit_card_saved));
    }

    /** The setup intent for the new card: Stripe confirms it with the card. */
    public void onEventMainThread(SetupIntentSuccessEvent event) {
        if (cardDetails == null || event.clientSecret == null) {
            hideProgress();
            return;
        }
        Card card = cardDetails;
        CardParams params = new CardParams(card.getNumber(), card.getExpMonth(), card.getExpYear(), card.getCVC(), card.getName(),
                new Address(card.getAddressCity(), card.getAddressCountry(), card.getAddressLine1(), card.getAddressLine2(),
                        card.getAddressZip(), card.getAddressState()));
        stripe = new Stripe(this, DefaultBuildRules.getInstance().getStripeToken());
        stripe.confirmSetupIntent(this, ConfirmSetupIntentParams.create(PaymentMethodCreateParams.createCard(params), event.clientSecret));
    }

    /** Stripe's answer to the setup intent's confirmation: a confirmed intent goes to CardSetupResultCallback. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final CardSetupResultCallback callback = new CardSetupResultCallback(this, 1);
        if (stripe != null && stripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                if (result.getIntent().getStatus() == StripeIntent.Status.Succeeded) {
                    callback.onSuccess(result.getIntent());
                } else {
                    failed(new Exception(result.getFailureMessage()));
                }
            }

            @Override
            public void onError(Exception e) {
                failed(e);
            }
        })) {
            stripe = null;
        }
    }

    public void onEventMainThread(RegisterCreditCardFailedEvent event) {
        failed(event.getError());
    }

    public void onEventMainThread(EditCardSuccessEvent event) {
        closeCardForm();
        refresh();
        hideProgress();
        showInfoDialog(getString(R.string.credit_card_saved));
    }

    public void onEventMainThread(EditCardFailedEvent event) {
        failed(event.getError());
    }

    public void onEventMainThread(DeleteCreditCardSuccessEvent event) {
        presenter.store.removeCreditCard(event.cardId);
        adapter.notifyDataSetChanged();
        refresh();
        hideProgress();
        showInfoDialog(getString(R.string.credit_card_deleted));
    }

    public void onEventMainThread(DeleteCreditCardErrorEvent event) {
        failed(event.getError());
    }

    public void onEventMainThread(UserProfileRefreshedEvent event) {
        showCustomer(event.customerDetails);
    }

    public void onEventMainThread(UserProfileRefreshErrorEvent event) {
        failed(event.getError());
    }
}
