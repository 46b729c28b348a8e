package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Session error mapped from "EXPIRED-ACCESS-TOKEN".
 */
public class ExpiredAccessTokenException extends SessionException {

	private static final long serialVersionUID = 2945980562097845009L;

	public ExpiredAccessTokenException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public ExpiredAccessTokenException(String errorMsg) {
		super(errorMsg);
	}
}
