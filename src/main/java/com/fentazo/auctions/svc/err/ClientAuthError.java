/*
 * Client-authorization failure from the server, a protocol exception that shows fixed resource
 * strings to the user. ServerException's getUserErrorMessage and getUserErrorTitle look up these
 * two ids instead of using the exception text.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

public class ClientAuthError extends ProcotolException {

	private static final long serialVersionUID = -6761760577623712691L;

	public ClientAuthError(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public ClientAuthError(String errorMsg) {
		super(errorMsg);
	}

	@Override
	public int getUserErrorMessageResId() {
		return R.string.error_exception_clientauth;
	}

	@Override
	public int getUserErrorTitleResId() {
		return R.string.error_exception_clientauth_title;
	}
}
