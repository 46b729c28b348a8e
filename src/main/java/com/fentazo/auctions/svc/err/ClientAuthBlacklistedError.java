package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Client authorization error mapped from "CLIENT-AUTHORIZATION-BLACKLISTED-ERROR".
 */
public class ClientAuthBlacklistedError extends ClientAuthError {

	private static final long serialVersionUID = -4407927993502551538L;

	public ClientAuthBlacklistedError(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public ClientAuthBlacklistedError(String errorMsg) {
		super(errorMsg);
	}
}
