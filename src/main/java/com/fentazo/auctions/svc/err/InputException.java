package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Protocol error mapped from "INPUT-ERROR": a value the customer entered was refused.
 */
public class InputException extends ProcotolException {

	private static final long serialVersionUID = -3673820916563463355L;

	public InputException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public InputException(String errorMsg) {
		super(errorMsg);
	}
}
