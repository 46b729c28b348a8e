/*
 * Stands in for Auth0 Lock's result callback (com.auth0.android:lock is not in the build; see Lock):
 * the sign-in's credentials, a cancel, or an error.
 */
package com.auth0.android.lock;

import com.auth0.android.lock.utils.LockException;
import com.auth0.android.result.Credentials;

public abstract class AuthenticationCallback {

    public abstract void onAuthentication(Credentials credentials);

    public abstract void onCanceled();

    public abstract void onError(LockException e);
}
