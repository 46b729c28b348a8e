/*
 * Protocol exception that ServerException.createInstance builds for the error class
 * RESOURCE-NOT-FOUND. Both overrides return fixed resource ids, so the user sees those strings
 * rather than the server's message.
 */
package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.ErrorMessage;

public class ResourceNotFoundException extends ProcotolException {

	private static final long serialVersionUID = -3574874810021026526L;

	public ResourceNotFoundException(ErrorMessage errorMsg) {
		super(errorMsg);
	}

	public ResourceNotFoundException(String errorMsg) {
		super(errorMsg);
	}

	@Override
	public int getUserErrorMessageResId() {
		return R.string.error_exception_resourcenotfound;
	}

	@Override
	public int getUserErrorTitleResId() {
		return R.string.error_exception_resourcenotfound_title;
	}
}
