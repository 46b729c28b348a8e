/*
 * Receives Stripe results for BidderRegistrationActivity, with action deciding how a result is
 * read. Action 0 treats the model as a PaymentIntentResult and hides progress. On a succeeded
 * payment that has a payment method and a non-empty intent id, it submits the registration through
 * the attached PaymentFragment's host. Any other action treats the model as a SetupIntent, wraps
 * its payment method id as a tokenized card with the activity's card details, and queues a
 * RegisterCreditCardJob. On error, progress is hidden; for a non-zero action the stack trace is
 * printed as well.
 */
package com.fentazo.auctions.ui;

import android.content.Context;
import android.text.TextUtils;

import com.fentazo.auctions.PaymentFragment;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.job.user.RegisterCreditCardJob;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.StripeIntentResult;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeModel;

public final class BidderRegistrationResultCallback implements ApiResultCallback {
    public final BidderRegistrationActivity activity;

    public final int action;

    public BidderRegistrationResultCallback(BidderRegistrationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onSuccess(StripeModel stripeModel) {
        switch (action) {
            case 0:
                // The cast requires action 0 to receive only payment results; any other model type
                // throws ClassCastException.
                PaymentIntentResult paymentIntentResult = (PaymentIntentResult) stripeModel;
                activity.hideProgress();
                // Handle result depending on the status of the PaymentIntent
                switch (paymentIntentResult.getOutcome()) {
                    case StripeIntentResult.Outcome.SUCCEEDED:
                        if (paymentIntentResult.getIntent().getPaymentMethod() != null) {
                            // The intent id is stored on the activity before the emptiness check,
                            // so an empty or null id is still recorded and submission is skipped.
                            if (TextUtils.isEmpty(activity.paymentIntentId = paymentIntentResult.getIntent().getId()))
                                break;
                            try {
                                // Submission happens only when the current fragment is a
                                // PaymentFragment with a registration host. It passes the
                                // fragment's billing address and customer update request, and null
                                // for every other argument.
                                if (activity.currentFragment instanceof PaymentFragment) {
                                    PaymentFragment nextFrag = (PaymentFragment) activity.currentFragment;
                                    if (nextFrag.registrationHost != null) {
                                        ((BidderRegistrationActivity) nextFrag.registrationHost).submitRegistration(null,
                                                nextFrag.billingAddress,
                                                null,
                                                nextFrag.updateCustomerRequest,
                                                null, null);
                                    }
                                }
                            } catch (Exception ex) {
                                // An exception thrown during submission is printed and swallowed,
                                // and the activity stays as it was.
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case StripeIntentResult.Outcome.CANCELED:
                        // Payment canceled – registration is not submitted
                        break;
                    case StripeIntentResult.Outcome.FAILED:
                    case StripeIntentResult.Outcome.TIMEDOUT:
                        // Payment failed or timed out – show the failure message
                        if (!TextUtils.isEmpty(paymentIntentResult.getFailureMessage()))
                            CroutonWrapper.showAlert(activity, paymentIntentResult.getFailureMessage());
                        break;
                }
                break;
            default:
                // Card-setup path; progress is not hidden when this path succeeds.
                SetupIntent si = (SetupIntent) stripeModel;
                UserController controller = activity.getUserController();
                Context activityCtx = activity.getApplicationContext();
                // The processor type and the payment method id form the token. The card's payment
                // service is read back from it and passed along with the activity's card details.
                String processorType = controller.getProcessorType(activityCtx);
                String cardToken = si.getPaymentMethodId();
                TokenizedCreditCard creditCard = new TokenizedCreditCard(processorType, cardToken);

                String paymentService = creditCard.getPaymentService();

                creditCard.setCustomerData(activity.cardDetails, paymentService);
                RegisterCreditCardJob registerCreditCardJob = new RegisterCreditCardJob(creditCard);
                BaseApplication.getAppInstance().getJobManager().addJob(registerCreditCardJob);
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        switch (action) {
            case 0:
                activity.hideProgress();
                break;
            default:
                e.printStackTrace();
                activity.hideProgress();
                break;
        }
    }
}
