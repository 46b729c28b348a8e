package com.microsoft.identity.common.exception;

/**
 * A client-side failure of the identity library, under the package older releases used.
 */
public class ClientException extends com.microsoft.identity.common.java.exception.ClientException {
    public ClientException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
