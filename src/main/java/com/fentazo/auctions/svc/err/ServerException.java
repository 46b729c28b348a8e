/*
 * Base server error, an IOException that can carry the parsed ErrorMessage, plus the factory that
 * maps a server error class name onto a subclass. createInstance walks the class name and then its
 * superclasses through getAppropriateException until one name maps. Subclasses shape the user text
 * only by overriding the two resource-id methods. The final getUserErrorMessage and
 * getUserErrorTitle turn those ids into strings, falling back to the exception message or an empty
 * title.
 */
package com.fentazo.auctions.svc.err;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.api.interceptors.ErrorInterceptor;
import com.fentazo.auctions.svc.node.ErrorMessage;

import java.io.IOException;

public class ServerException extends IOException {

    /**
     * Error class name that getAppropriateException matches to build
     * StripeExtraAuthorizationException.
     */
    public static String ERROR_STRIPE_EXTRA_AUTHORIZATION = "STRIPE-EXTRA-AUTHORIZATION-ERROR";

    private static final long serialVersionUID = -9149606060925472668L;

    /**
     * Null when the exception is built from a plain String, including the fallback in
     * createInstance.
     */
    private ErrorMessage mErrorMsg;

    public ServerException(ErrorMessage errorMsg) {
        super(errorMsg.message);
        mErrorMsg = errorMsg;
    }

    public ServerException(String message) {
        super(message);
    }

    /**
     * Picks the most specific exception for errorClass, then falls back through superclasses in
     * array order until one maps. Example: class "X" with superclasses ["SESSION-ERROR","ERROR"]
     * tries X, then SESSION-ERROR, then ERROR. A null superclasses array tries only errorClass once. If
     * nothing maps, a plain ServerException carrying the message is returned.
     */
    public static ServerException createInstance(ErrorMessage errorObject) {

        String errorClass = errorObject.errorClass;
        // Counts down to drive the index length - numOfSuper, which reads the superclasses from
        // first to last: 0, then 1, and so on.
        int numOfSuper = 1;
        String[] errorSuperClasses = errorObject.superclasses;
        ServerException s = null;
        if (errorSuperClasses != null) {
            numOfSuper = errorSuperClasses.length;
        }

        // The loop usually ends by catching the out-of-range index after the last superclass; an
        // empty array behaves like a null one and tries errorClass only. The next name is read
        // even when s is already set, but the loop condition stops before that name is used.
        while (numOfSuper >= 0 && s == null) {
            s = getAppropriateException(errorObject, errorClass);
            try {
                errorClass = errorObject.superclasses[errorObject.superclasses.length - numOfSuper];
                numOfSuper--;
            } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
                break;
            }
        }
        if (s == null)
            s = new ServerException(errorObject.message);

        return s;
    }

    private static ServerException getAppropriateException(ErrorMessage errorObject, String errorClass) {
        ServerException s = null;
        // A null or empty name maps to nothing, so createInstance moves on to the next superclass.
        if (TextUtils.isEmpty(errorClass)) {
            return null;
        }

        // Names must match exactly, case included. ERROR yields a plain ServerException that still
        // keeps the ErrorMessage, unlike the final fallback.
        if (errorClass.equals("ERROR")) {
            s = new ServerException(errorObject);
        } else if (errorClass.equals("PROTOCOL-ERROR")) {
            s = new ProcotolException(errorObject);
        } else if (errorClass.equals("SESSION-ERROR")) {
            s = new SessionException(errorObject);
        } else if (errorClass.equals("INVALID-ACCESS-TOKEN")) {
            s = new InvalidAccessTokenException(errorObject);
        } else if (errorClass.equals("EXPIRED-ACCESS-TOKEN") || errorClass.equals("EXPIRED-ACCESS-TOKEN-ERROR")) {
            s = new ExpiredAccessTokenException(errorObject);
        } else if (errorClass.equals("ACCESS-TOKEN-REQUIRED")) {
            s = new AccessTokenRequiredException(errorObject);
        } else if (errorClass.equals("RESOURCE-NOT-FOUND")) {
            s = new ResourceNotFoundException(errorObject);
        } else if (errorClass.equals("SIMPLE-ERROR")) {
            s = new SimpleException(errorObject);
        } else if (errorClass.equals("INPUT-ERROR")) {
            s = new InputException(errorObject);
        } else if (errorClass.equals("CLIENT-AUTHORIZATION-BLACKLISTED-ERROR")) {
            s = new ClientAuthBlacklistedError(errorObject);
        } else if (errorClass.equals("NO-ASSOCIATED-CUSTOMER-ERROR")) {
            s = new NoAssociatedCustomerException(errorObject);
        } else if (errorClass.equals("INVALID-CREDENTIALS")) {
            s = new InvalidCredentialsException(errorObject);
        } else if (errorClass.equals("MAX_SPENDABLE")) {
            s = new MaxSpendableException(errorObject);
        } else if (errorClass.equals("AUCTION-REGISTRATION-APPROVAL-REQUIRED")) {
            s = new AuctionRegistrationRequiredException(errorObject);
        } else if (errorClass.equals("UNVERIFIED-EMAIL-LOGIN-DISABLE-ERROR")) {
            s = new UnverifiedEmailLoginException(errorObject);
        } else if (errorClass.equals("POSTAL-CODE-ERROR")) {
            s = new PostalCodeException(errorObject);
        } else if (RTServerException.handlesErrorClass(errorClass)) {
            s = RTServerException.createInstance(errorObject);
        } else if (errorClass.equals(ERROR_STRIPE_EXTRA_AUTHORIZATION)) {
            s = new StripeExtraAuthorizationException(errorObject);
        } else if (errorClass.equals(ErrorInterceptor.ERROR_SERVICE_UNAVAILABLE)) {
            s = new ServiceUnavailableException(errorObject);
        } else if (errorClass.equals("ABLY-HEALTH-STATUS-FLAG-NOT-ENABLED")) {
            s = new AblyStatusDisabledError(errorObject);
        }
        return s;
    }

    public final ErrorMessage getErrorMsg() {
        return mErrorMsg;
    }

    public ErrorMessage getInternalErrorMessage() {
        return mErrorMsg;
    }

    /**
     * 0 means no fixed message, so getUserErrorMessage shows the exception message.
     */
    public int getUserErrorMessageResId() {
        return 0;
    }

    public int getUserErrorTitleResId() {
        return R.string.error_title_server_default;
    }

    public final String getUserErrorMessage(Resources resources) {
        int resId = getUserErrorMessageResId();
        if (resId > 0) {
            return resources.getString(resId);
        } else {
            // Throwable's getLocalizedMessage returns getMessage, which by default is the text
            // given to the constructor, such as errorMsg.message.
            return super.getLocalizedMessage();
        }
    }

    public final String getUserErrorTitle(Resources resources) {
        int resId = getUserErrorTitleResId();
        if (resId > 0) {
            return resources.getString(resId);
        } else {
            // A zero id gives an empty title, not null.
            return "";
        }
    }
}
