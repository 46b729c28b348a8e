package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Protocol error mapped from "AUCTION-REGISTRATION-APPROVAL-REQUIRED": the bidder's registration for the auction is not approved yet.
 */
public class AuctionRegistrationRequiredException extends ProcotolException {

	private static final long serialVersionUID = 1527669506694837562L;

	public AuctionRegistrationRequiredException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public AuctionRegistrationRequiredException(String errorMsg) {
		super(errorMsg);
	}
}
