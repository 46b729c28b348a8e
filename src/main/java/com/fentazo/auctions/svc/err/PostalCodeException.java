package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Input error mapped from "POSTAL-CODE-ERROR": the postal code does not fit the country.
 */
public class PostalCodeException extends InputException {

	private static final long serialVersionUID = 2443600991669165183L;

	public PostalCodeException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public PostalCodeException(String errorMsg) {
		super(errorMsg);
	}
}
