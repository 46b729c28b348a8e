package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Protocol error mapped from "STRIPE-EXTRA-AUTHORIZATION-ERROR": the card needs a further authorisation step; the error carries the payment intent's client secret.
 */
public class StripeExtraAuthorizationException extends ProcotolException {

	private static final long serialVersionUID = 2967241384832384089L;

	public StripeExtraAuthorizationException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public StripeExtraAuthorizationException(String errorMsg) {
		super(errorMsg);
	}
}
