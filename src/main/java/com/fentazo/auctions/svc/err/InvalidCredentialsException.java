/*
 * Protocol exception that ServerException.createInstance builds for the error class
 * INVALID-CREDENTIALS. It replaces only the message with a fixed string; the title still comes
 * from the inherited title id.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

public class InvalidCredentialsException extends ProcotolException {

	private static final long serialVersionUID = 2739225698722758849L;

	public InvalidCredentialsException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public InvalidCredentialsException(String errorMsg) {
		super(errorMsg);
	}
	
	@Override
	public int getUserErrorMessageResId() {
		return R.string.change_password_wrong_credentials;
	}
}
