/*
 * Registers a payment card with the server and posts the created card entry in a success event.
 * The card arrives either already tokenized or as a Card, optionally with a nonce and a card
 * token. The constructor used decides which fields are set, and so which API call onRun makes.
 * Exceptions go to shouldReRunOnThrowable, which adapts postal code errors to the card's country
 * and posts a failure event without retrying.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.PostalCodeException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Card;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

public class RegisterCreditCardJob extends BaseJob {

    private static final String TAG = RegisterCreditCardJob.class.getSimpleName();
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    private Card mCreditCard;
    /**
     * Set only by the tokenized constructor; the Card constructors leave it null.
     */
    private TokenizedCreditCard tokenizedCreditCard;
    private String brainTreeCardNonce;
    private String cardToken;

    public RegisterCreditCardJob(TokenizedCreditCard creditCard) {
        super(x_2.l(1000, "add-credit_card"));
        tokenizedCreditCard = creditCard;
    }

    public RegisterCreditCardJob(Card creditCard) {
        super(x_2.l(1000, "add-credit_card"));
        mCreditCard = creditCard;
    }

    /**
     * The nonce and token are sent to createCreditCard with the card. The one-argument Card
     * constructor leaves them null, and they are sent as null.
     */
    public RegisterCreditCardJob(Card creditCard, String brainTreeCardNonce, String cardToken) {
        super(x_2.l(1000, "add-credit_card"));
        mCreditCard = creditCard;
        this.brainTreeCardNonce = brainTreeCardNonce;
        this.cardToken = cardToken;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        LogUtil.LOGD(TAG, "onRun()");
        CreditCardEntry response = null;
        // Each constructor sets only one of these two fields. If the field it sets is null,
        // neither call runs and the success event is posted with a null entry.
        if (mCreditCard != null) {
            response = apiService.createCreditCard(mCreditCard, brainTreeCardNonce, cardToken);
        }
        if (tokenizedCreditCard != null) {
            response = apiService.createCreditCard(tokenizedCreditCard);
        }
        EventBus.getDefault().post(new RegisterCreditCardSuccessEvent(response));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for creditCard");
        Throwable err = throwable;
        if (err instanceof PostalCodeException) {
            // Only Card input has a country to adapt with, so a postal code error for a tokenized
            // card is posted unchanged.
            if (mCreditCard != null) {
                err = Utils.getPostalCodeException(mCreditCard.getAddressCountry(), err);
            }
        }
        EventBus.getDefault().post(new RegisterCreditCardFailedEvent(err));
        return false;
    }
}
