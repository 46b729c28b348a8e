package com.fentazo.auctions.svc.err;

/**
 * Raised on the client when a list request came back empty, so the screen shows its empty state
 * instead of an error.
 */
public class ClientEmptyResultsException extends Exception {

	private static final long serialVersionUID = 4533474373315208374L;

	public ClientEmptyResultsException() {
		super("No results");
	}
}
