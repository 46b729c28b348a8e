package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentazo.auctions.AzureSignInListener;
import com.fentazo.auctions.BidderRegistrationCallbacks;
import com.fentazo.auctions.CardScanFragment2;
import com.fentazo.auctions.ChangePasswordListener;
import com.fentazo.auctions.RegistrationFragment;
import com.fentazo.auctions.SellProcessStepListener;
import com.fentazo.auctions.ContentFragment;
import com.fentazo.auctions.UserProfileHost;
import com.fentazo.auctions.UserProfileOptionsFragment;
import com.fentazo.auctions.UserStateListener;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.ResendEmailFailureEvent;
import com.fentazo.auctions.event.ResendEmailSuccessEvent;
import com.fentazo.auctions.event.SetupIntentSuccessEvent;
import com.fentazo.auctions.event.UserRegistrationFailedEvent;
import com.fentazo.auctions.event.UserRegistrationSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.job.user.AzureUserLogoutJob;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Card;
import com.fentazo.auctions.util.DefaultBuildRules;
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
 * The sign-in and account screen: holds the sign-in form (SignInFragment) in its fragment
 * container. After a sign-in it returns to the screen that opened it (EXTRA_RETURN_TO_CALLER), or
 * else opens the home screen. Logging out forgets the user and their tokens. With
 * EXTRA_AZURE_SIGN_IN it holds the Azure AD sign-in (ContentFragment) instead, with
 * EXTRA_SHOW_PROFILE the signed-in user's profile (UserProfileOptionsFragment). The sign-in form's
 * "create account" opens the registration form (RegistrationFragment); the account it fills in may
 * take a card (the card form, CardScanFragment2) before UserRegistrationJob sends it: the card
 * goes with it as the processor's token, or, with SCA, confirmed through a Stripe setup intent
 * (GetSetupIntentJob, CardSetupResultCallback).
 */
public class AuthActivity extends BaseActivity implements AzureSignInListener, UserProfileHost, UserStateListener,
        ChangePasswordListener, BidderRegistrationCallbacks, SellProcessStepListener {

    public static final String EXTRA_RETURN_TO_CALLER = "EXTRA_RETURN_TO_CALLER";
    public static final String EXTRA_SHOW_LOGIN = "EXTRA_SHOW_LOGIN";
    public static final String EXTRA_AZURE_SIGN_IN = "EXTRA_AZURE_SIGN_IN";
    public static final String EXTRA_SHOW_PROFILE = "EXTRA_SHOW_PROFILE";

    private boolean requiredToOpenHomeActivity;
    /** The account being created, until the server has it. */
    public UserRegistrationRequest registrationRequest;
    private ProgressDialog progress;
    private Stripe stripe;
    /** The setup intent that confirms the new account's card. */
    private String setupClientSecret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment,
                    getIntent().getBooleanExtra(EXTRA_SHOW_PROFILE, false) ? new UserProfileOptionsFragment()
                    : getIntent().getBooleanExtra(EXTRA_AZURE_SIGN_IN, false) ? new ContentFragment() : new SignInFragment()).commit();
        }
    }

    /** Called by the sign-in form once the user is signed in and their details are loaded. */
    public void onSignedIn() {
        if (getIntent().getBooleanExtra(EXTRA_RETURN_TO_CALLER, false)) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    public void setRequiredToOpenHomeActivity(boolean requiredToOpenHomeActivity) {
        this.requiredToOpenHomeActivity = requiredToOpenHomeActivity;
    }

    /**
     * Forgets the signed-in user; unless the caller goes on to clearTokenAndOpenHomeActivity
     * itself (tokensClearedByCaller), it also clears the tokens and leaves.
     */
    public void logout(boolean tokensClearedByCaller) {
        if (AuthController.getInstance().isAzureUser()) {
            BaseApplication.getAppInstance().getJobManager().addJob(new AzureUserLogoutJob());
        }
        BaseApplication.getAppInstance().getUserController().logout();
        if (!tokensClearedByCaller) {
            clearTokenAndOpenHomeActivity();
        }
    }

    public void clearTokenAndOpenHomeActivity() {
        AuthController.getInstance().clearTokens();
        if (requiredToOpenHomeActivity) {
            startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    /**
     * After a dialog that ends a step (an account created, a password changed): back to the
     * screen's first step, the sign-in form or the profile.
     */
    public void continueAfterDialog() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** A dialog's other answer: the new account goes out without a card. */
    public void onSecondaryDialogAction() {
        register();
    }

    /** The profile fragments show the refreshed record themselves. */
    @Override
    public void onUserProfileRefreshed(CustomerDetailRecord customerRecord) {
    }

    @Override
    public void onUserProfileRefreshError(Throwable error) {
        ClientErrorWrapper.showErrorDialog(this, error);
    }

    @Override
    public void onBuyerNumbersError() {
        new AlertDialog.Builder(this).setMessage(R.string.azure_no_buyer_number)
                .setPositiveButton(R.string.btnOK, (dialog, which) -> finish()).show();
    }

    /** Opens a saved card (mode 1) or the form for a new one on the account screen. */
    public void showCreditCard(int mode, String cardId) {
        startActivity(new Intent(this, UserAccountEditActivity.class)
                .putExtra(UserAccountEditActivity.EXTRA_CARD_MODE, mode)
                .putExtra(UserAccountEditActivity.EXTRA_CARD_ID, mode == 1 ? cardId : null));
    }

    /** The registration form in the sign-in form's place; back returns to it. */
    public void showRegistration() {
        onReplaceFragment(new RegistrationFragment(), true);
    }

    /** The next registration step in the current one's place. */
    @Override
    public void onReplaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * The registration form is filled in: the account may take a card first (not with Braintree,
     * whose card form is the processor's own); without one it goes to the server at once.
     */
    @Override
    public void submitRegistration(UserRegistrationRequest request) {
        registrationRequest = request;
        if (UserController.isBraintree(this)) {
            register();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.registration_add_card)
                .setPositiveButton(R.string.credit_card_add, (dialog, which) -> getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment, CardScanFragment2.newInstance(null)).addToBackStack(null).commit())
                .setNegativeButton(R.string.registration_no_card, new AuthDialogClickListener(this, 2)).show();
    }

    /** The card form's card for the new account. */
    public void submitCard(Card card) {
        registrationRequest.card = card;
        if (DefaultBuildRules.getInstance().isFeatureEnableCreditCardSCA() && UserController.isStripe(this)) {
            showProgress();
            UserController.requestSetupIntent();
        } else {
            register();
        }
    }

    private void register() {
        showProgress();
        UserController.registerUser(this, registrationRequest, null);
    }

    /** The setup intent for the new account's card: Stripe confirms it with the card. */
    public void onEventMainThread(SetupIntentSuccessEvent event) {
        if (registrationRequest == null || registrationRequest.card == null) {
            return;
        }
        if (event.clientSecret == null) {
            onCardSetupFailed();
            return;
        }
        setupClientSecret = event.clientSecret;
        Card card = registrationRequest.card;
        CardParams params = new CardParams(card.getNumber(), card.getExpMonth(), card.getExpYear(), card.getCVC(), card.getName(),
                new Address(card.getAddressCity(), card.getAddressCountry(), card.getAddressLine1(), card.getAddressLine2(),
                        card.getAddressZip(), card.getAddressState()));
        stripe = new Stripe(this, DefaultBuildRules.getInstance().getStripeToken());
        stripe.confirmSetupIntent(this, ConfirmSetupIntentParams.create(PaymentMethodCreateParams.createCard(params), setupClientSecret));
    }

    /** Stripe's answer to the setup intent's confirmation: a confirmed intent goes to CardSetupResultCallback. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final CardSetupResultCallback callback = new CardSetupResultCallback(this, 0);
        if (stripe != null && stripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                if (result.getIntent().getStatus() == StripeIntent.Status.Succeeded) {
                    callback.onSuccess(result.getIntent());
                } else {
                    callback.onError(new Exception(result.getFailureMessage()));
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        })) {
            stripe = null;
        }
    }

    /** The setup intent could not be had. */
    public void onEventMainThread(RegisterCreditCardFailedEvent event) {
        if (registrationRequest != null) {
            onCardSetupFailed();
        }
    }

    public void onCardSetupFailed() {
        hideProgress();
        showInfoDialog(getString(R.string.registration_card_setup_failed));
    }

    public void onEventMainThread(UserRegistrationSuccessEvent event) {
        hideProgress();
        registrationRequest = null;
        if (DefaultBuildRules.getInstance().isUsingAutoLoginAfterRegistration()) {
            onSignedIn();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.registration_account_created)
                .setPositiveButton(android.R.string.ok, new AuthDialogClickListener(this, 0)).show();
    }

    public void onEventMainThread(UserRegistrationFailedEvent event) {
        hideProgress();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /** The verification email sent again (the sign-in form's UnverifiedEmailNotice): the server's answer. */
    public void onEventMainThread(ResendEmailSuccessEvent event) {
        showInfoDialog(event.response);
    }

    public void onEventMainThread(ResendEmailFailureEvent event) {
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    private void showProgress() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
        }
        progress.show();
    }

    private void hideProgress() {
        if (progress != null) {
            progress.dismiss();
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

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
