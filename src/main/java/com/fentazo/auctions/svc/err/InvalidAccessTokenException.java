package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Session error mapped from "INVALID-ACCESS-TOKEN".
 */
public class InvalidAccessTokenException extends SessionException {

	private static final long serialVersionUID = -1820831798590799653L;

	public InvalidAccessTokenException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public InvalidAccessTokenException(String errorMsg) {
		super(errorMsg);
	}
}
