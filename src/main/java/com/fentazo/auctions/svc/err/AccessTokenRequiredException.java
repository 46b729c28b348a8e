package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Session error mapped from "ACCESS-TOKEN-REQUIRED": the call needs a signed-in customer.
 */
public class AccessTokenRequiredException extends SessionException {

	private static final long serialVersionUID = 773376999743695699L;

	public AccessTokenRequiredException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public AccessTokenRequiredException(String errorMsg) {
		super(errorMsg);
	}
}
