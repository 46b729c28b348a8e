package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Server error of the "PROTOCOL-ERROR" family: the request was understood but refused.
 */
public class ProcotolException extends ServerException {

	private static final long serialVersionUID = -533010557761842500L;

	public ProcotolException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public ProcotolException(String errorMsg) {
		super(errorMsg);
	}
}
