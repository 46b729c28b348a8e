package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Error of the live auction room's server; its error classes start with "RT-".
 */
public class RTServerException extends ServerException {

	private static final long serialVersionUID = 4076145842915263011L;

	public RTServerException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public RTServerException(String errorMsg) {
		super(errorMsg);
	}

	private static final String RT_ERROR_PREFIX = "RT-";

	public static boolean handlesErrorClass(String errorClass) {
		return errorClass != null && errorClass.startsWith(RT_ERROR_PREFIX);
	}

	public static RTServerException createInstance(ErrorMessage errorObject) {
		return new RTServerException(errorObject);
	}
}
