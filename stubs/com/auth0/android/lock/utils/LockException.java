/*
 * Stands in for Auth0 Lock's error (com.auth0.android:lock is not in the build: its screens are
 * Auth0's hosted sign-in service, which the Lock stand-in replaces).
 */
package com.auth0.android.lock.utils;

public class LockException extends Exception {

    public LockException(String message) {
        super(message);
    }
}
