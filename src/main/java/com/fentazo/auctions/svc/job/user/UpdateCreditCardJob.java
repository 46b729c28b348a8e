/*
 * Updates a stored credit card or marks it as preferred, depending on which constructor built the
 * job. With an edit request, onRun sends it and posts the returned card in a success event;
 * without one, it only sets the preferred card and posts nothing on success. Any throwable ends in
 * one EditCardFailedEvent, with postal code errors reworded for the request's country first.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.PostalCodeException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

public class UpdateCreditCardJob extends BaseJob {
	private static final String TAG = UpdateCreditCardJob.class.getSimpleName();
	transient AuctionsApiServiceAdapter apiService;
	private EditCreditCardRequest mRequest;
	private CreditCardEntry mCreditCardEntry;
	private String mCardId;


	/**
	 * Leaves mRequest null, so onRun takes the preferred-card path for this card's id.
	 */
	public UpdateCreditCardJob(CreditCardEntry creditCardEntry) {
		super(x_2.l(1000, "update-credit_card"));
		apiService = BaseApplication.getAppInstance().getApiService();
		mCardId = creditCardEntry.getCreditCardId();
		this.mCreditCardEntry = creditCardEntry;
	}

	public UpdateCreditCardJob(EditCreditCardRequest request, String cardId) {
		super(x_2.l(1000, "update-credit_card"));
		apiService = BaseApplication.getAppInstance().getApiService();
		mRequest = request;
		mCardId = cardId;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		if (mRequest != null) {
			CreditCardEntry creditCardEntry = apiService.updateCreditCard(mRequest, mCardId);
			EventBus.getDefault().post(new EditCardSuccessEvent(creditCardEntry));
		} else {
			// Without an edit request, only mark the card as preferred.
			apiService.setPreferredCreditCard(mCardId);
		}

	}

	@Override
	public boolean shouldReRunOnThrowable(final Throwable throwable) {
		EventBus eventBus = EventBus.getDefault();
		Throwable postponed = throwable;
		// A postal code error is only rewritten when there is a request, since the country comes
		// from its address_country; otherwise the original throwable is posted as is.
		if (throwable instanceof PostalCodeException) {
			if (mRequest != null) {
				postponed = Utils.getPostalCodeException(mRequest.address_country, throwable);
			}
		}
		eventBus.post(new EditCardFailedEvent(postponed));
		return false;
	}

	@Override
	public void onCancel() {

	}
}
