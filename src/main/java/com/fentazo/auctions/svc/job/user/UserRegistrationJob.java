/*
 * Registers a new user, optionally swapping the card in the request for a tokenized one first, and
 * posts the outcome on the default EventBus. A server error is posted from onRun wrapped in a
 * ServerException. With auto login after registration enabled, a successful result is also saved
 * as the user's auth data and the user data refreshed before the success event. Thrown errors go
 * through shouldReRunOnThrowable, which may reword a postal code error using the country of the
 * address whose postal code is empty.
 */
package com.fentazo.auctions.svc.job.user;

import android.text.TextUtils;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.UserRegistrationFailedEvent;
import com.fentazo.auctions.event.UserRegistrationSuccessEvent;
import com.fentazo.auctions.svc.err.PostalCodeException;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.RegistrationRequestHelper;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class UserRegistrationJob extends BaseUserJob {
	private static final String TAG = UserRegistrationJob.class.getSimpleName();

	private UserRegistrationRequest request;

	private boolean isUsingBrainTree;
	private String cardToken;

	public UserRegistrationJob(UserRegistrationRequest request, boolean isUsingBrainTree, String cardToken) {
		super(x_2.l(1000, "register-new-user"));
		this.request = request;

		this.isUsingBrainTree = isUsingBrainTree;
		this.cardToken = cardToken;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		LogUtil.LOGD(TAG, "onRun()");

		// Tokenizing happens only when a card is present, isUsingBrainTree is false and credit
		// card SCA is off. The card is then nulled, so only credit_card goes in the request.
		if (request.card != null && !isUsingBrainTree &&
				!DefaultBuildRules.getInstance().isFeatureEnableCreditCardSCA()) {
			new RegistrationRequestHelper();
			request.credit_card =
					RegistrationRequestHelper.createTokenizedCreditCard(request.card, cardToken, "");
			request.card = null;
		}

		AuthObject authobject = registerUser(request);

		if (authobject.hasError()) {
			EventBus.getDefault().post(new UserRegistrationFailedEvent(new ServerException(authobject.getError())));
		} else {
			if (DefaultBuildRules.getInstance().isUsingAutoLoginAfterRegistration()) {
				// The request's email address and password are saved as the login credentials.
				saveUserAuthInfo(authobject, request.email_address, request.password);
				// Get user data.
				refreshUserData();
			}
			EventBus.getDefault().post(new UserRegistrationSuccessEvent(authobject));
		}
	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable throwable) {
		LogUtil.LOGE(TAG, throwable, "Failed to register for auction");
		if (request != null) {
			//get the address details
			AddressEntry shippingEntry = request.shipping_address;
			AddressEntry billingEntry = request.billing_address;

			String shippingPostalCode = null;
			String billingPostalCode = null;
			if (shippingEntry != null) {
				shippingPostalCode = shippingEntry.getPostalCode();
			}
			if (billingEntry != null) {
				billingPostalCode = billingEntry.getPostalCode();
			}

			boolean isPostalException = throwable instanceof PostalCodeException;
			// The first address with an empty postal code decides the rewording, shipping before
			// billing. For example, a PostalCodeException with a shipping entry whose postal code
			// is empty is rewritten for that entry's country code. A null shipping entry also
			// counts as empty but, having no country, passes the throwable on unchanged without
			// looking at billing. When both postal codes are filled, the throwable is posted as
			// is.
			if (TextUtils.isEmpty(shippingPostalCode)) {
				EventBus.getDefault().post(new UserRegistrationFailedEvent(
						isPostalException && shippingEntry != null ?
								Utils.getPostalCodeException(shippingEntry.getCountryCode(), throwable) : throwable));
			} else if (TextUtils.isEmpty(billingPostalCode)) {
				EventBus.getDefault().post(new UserRegistrationFailedEvent(
						isPostalException && billingEntry != null ?
								Utils.getPostalCodeException(billingEntry.getCountryCode(), throwable) : throwable));
			} else {
				EventBus.getDefault().post(new UserRegistrationFailedEvent(throwable));
			}
		} else {
			EventBus.getDefault().post(new UserRegistrationFailedEvent(throwable));
		}
		return false;
	}

	@Override
	public void onCancel() {

	}

	private AuthObject registerUser(UserRegistrationRequest request) throws IOException {
		return apiService.registerNewUser(request);
	}
}
