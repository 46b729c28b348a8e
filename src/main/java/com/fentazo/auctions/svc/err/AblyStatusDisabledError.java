package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Protocol error mapped from "ABLY-HEALTH-STATUS-FLAG-NOT-ENABLED": timed-auction updates do not go through Ably.
 */
public class AblyStatusDisabledError extends ProcotolException {

	private static final long serialVersionUID = 1093127225613303270L;

	public AblyStatusDisabledError(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public AblyStatusDisabledError(String errorMsg) {
		super(errorMsg);
	}

	public ErrorMessage getErrorMessage() {
		return getErrorMsg();
	}
}
