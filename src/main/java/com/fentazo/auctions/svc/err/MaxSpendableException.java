package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Protocol error mapped from "MAX_SPENDABLE": the bid is over the registration's spending limit.
 */
public class MaxSpendableException extends ProcotolException {

	private static final long serialVersionUID = 3249454122423736095L;

	public MaxSpendableException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public MaxSpendableException(String errorMsg) {
		super(errorMsg);
	}
}
