package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Protocol error mapped from "NO-ASSOCIATED-CUSTOMER-ERROR": the account has no customer record.
 */
public class NoAssociatedCustomerException extends ProcotolException {

	private static final long serialVersionUID = -2358824527744747579L;

	public NoAssociatedCustomerException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public NoAssociatedCustomerException(String errorMsg) {
		super(errorMsg);
	}
}
