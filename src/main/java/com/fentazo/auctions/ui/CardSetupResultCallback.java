/*
 * Handles Stripe SetupIntent results for two screens, with action choosing the screen: 0 means
 * AuthActivity during sign-up, and any other value means UserAccountEditActivity. Both success
 * paths wrap the payment method id with the processor type as a TokenizedCreditCard and attach
 * customer data. Sign-up puts the card on the pending registration request and registers the user,
 * while account editing queues a RegisterCreditCardJob. Errors print the stack trace and then
 * notify the matching activity.
 */
package com.fentazo.auctions.ui;

import android.content.Context;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.job.user.RegisterCreditCardJob;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeModel;

public final class CardSetupResultCallback implements ApiResultCallback {
    public final BaseActivity activity;

    public final int action;

    public CardSetupResultCallback(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onSuccess(StripeModel stripeModel) {
        // Both cases do the same thing, because registerCardFromIntent switches on action again.
        switch (action) {
            case 0:
                registerCardFromIntent((SetupIntent) stripeModel);
                break;
            default:
                registerCardFromIntent((SetupIntent) stripeModel);
                break;
        }
    }

    /**
     * Each activity cast depends on action matching the activity type given to the constructor.
     */
    public void registerCardFromIntent(SetupIntent si) {
        switch (action) {
            case 0:
                UserController userController = activity.getUserController();
                // With no pending registration request or no user controller, nothing happens and
                // sign-up does not continue.
                if (((AuthActivity) activity).registrationRequest != null && userController != null) {
                    //get processorType string from controller
                    String processorType = UserController.getProcessorType(activity.getApplicationContext());
                    //setup tokenized credit card for service api
                    String cardToken = si.getPaymentMethodId();
                    TokenizedCreditCard creditCard = new TokenizedCreditCard(processorType, cardToken);

                    String paymentService = creditCard.getPaymentService();

                    creditCard.setCustomerData(((AuthActivity) activity).registrationRequest.card, paymentService);
                    ((AuthActivity) activity).registrationRequest.credit_card = creditCard;
                    UserController.registerUser(activity, ((AuthActivity) activity).registrationRequest, "");
                }
                break;
            default:
                UserController controller = activity.getUserController();
                Context activityCtx = activity.getApplicationContext();
                // Card details here come from UserAccountEditActivity, not from a registration
                // request.
                String processorType = controller.getProcessorType(activityCtx);
                String cardToken = si.getPaymentMethodId();
                TokenizedCreditCard creditCard = new TokenizedCreditCard(processorType, cardToken);

                String paymentService = creditCard.getPaymentService();

                creditCard.setCustomerData(((UserAccountEditActivity) activity).cardDetails, paymentService);
                RegisterCreditCardJob registerCreditCardJob = new RegisterCreditCardJob(creditCard);
                BaseApplication.getAppInstance().getJobManager().addJob(registerCreditCardJob);
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // Sign-up reports failure through onCardSetupFailed, while account editing only hides
        // progress.
        switch (action) {
            case 0:
                e.printStackTrace();
                ((AuthActivity) activity).onCardSetupFailed();
                break;
            default:
                e.printStackTrace();
                ((UserAccountEditActivity) activity).hideProgress();
                break;
        }
    }
}
