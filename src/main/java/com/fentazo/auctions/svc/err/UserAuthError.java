package com.fentazo.auctions.svc.err;

/**
 * The server answered a request with the sign-in (auth) shape instead of a generic error: the
 * customer's credentials are no longer accepted. Unchecked, so it is told apart from I/O errors.
 */
public class UserAuthError extends RuntimeException {

	private static final long serialVersionUID = -2291871542367165447L;

	public UserAuthError() {
		super("User authorization failed");
	}
}
