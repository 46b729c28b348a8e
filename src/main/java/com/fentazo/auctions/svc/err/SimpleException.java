package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Protocol error mapped from "SIMPLE-ERROR"; its message is meant for the user.
 */
public class SimpleException extends ProcotolException {

	private static final long serialVersionUID = 4368087681379623654L;

	public SimpleException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public SimpleException(String errorMsg) {
		super(errorMsg);
	}
}
