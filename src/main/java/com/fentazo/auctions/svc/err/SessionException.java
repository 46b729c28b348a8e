package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Server error of the "SESSION-ERROR" family: the customer's session is not valid; ErrorInterceptor also posts a SessionErrorEvent for it.
 */
public class SessionException extends ServerException {

	private static final long serialVersionUID = -1879211464289214032L;

	public SessionException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public SessionException(String errorMsg) {
		super(errorMsg);
	}
}
