package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Protocol error mapped from "UNVERIFIED-EMAIL-LOGIN-DISABLE-ERROR": sign-in refused until the e-mail address is verified; the error may carry an access token.
 */
public class UnverifiedEmailLoginException extends ProcotolException {

	private static final long serialVersionUID = 967546694911958040L;

	public UnverifiedEmailLoginException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public UnverifiedEmailLoginException(String errorMsg) {
		super(errorMsg);
	}

	public ErrorMessage getErrorMessage() {
		return getErrorMsg();
	}
}
