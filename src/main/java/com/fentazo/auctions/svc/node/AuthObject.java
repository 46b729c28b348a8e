/*
 * Gives callers typed checks over the raw token, expiry, error and message strings of an
 * authentication reply.
 */
package com.fentazo.auctions.svc.node;

import android.text.TextUtils;

/**
 * Holds the parsed auth response
 */
public class AuthObject  {
    private String access_token;
    private String expires_in;
    private String error;
    private boolean disallow_auto_login;
    private String message;
    public String getExpiresIn() {
        return expires_in;
    }

    public String getAccessToken() {
        return access_token;
    }

    /**
     * Wraps the raw error string in a new ErrorMessage on each call; when no error was returned
     * its message is null.
     */
    public ErrorMessage getError() {
        ErrorMessage msg = new ErrorMessage();
        msg.message = error;
        return msg;
    }

    /**
     * Compares the error string literally, so only the exact value "invalid_grant" counts.
     */
    public boolean isInvalidGrant() {
        return error != null && error.equals("invalid_grant");
    }

    public boolean hasError() {
        return error != null;
    }

    /**
     * Treats both a null and an empty message as absent.
     */
    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    public boolean disallowAutoLogin() {
        return disallow_auto_login;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AuthObject{" +
                "access_token='" + access_token + '\'' +
                ", expires_in='" + expires_in + '\'' +
                ", error='" + error + '\'' +
                ", disallow_auto_login=" + disallow_auto_login +
                ", message='" + message + '\'' +
                '}';
    }
}
