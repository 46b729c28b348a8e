package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Server error for a 503 answer ("SERVICE-UNAVAILABLE-ERROR").
 */
public class ServiceUnavailableException extends ServerException {

	private static final long serialVersionUID = 972096106141655482L;

	public ServiceUnavailableException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public ServiceUnavailableException(String errorMsg) {
		super(errorMsg);
	}
}
