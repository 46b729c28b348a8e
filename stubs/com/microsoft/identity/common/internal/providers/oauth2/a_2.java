/*
 * Stands in for the Microsoft identity library's authorization fragment as the app's shrunk code
 * names it: g cancels the authorization (the served AuthorizationFragment's package-private
 * cancelAuthorization), as its cancel broadcast (ActionReceiver kind 11) asks.
 */
package com.microsoft.identity.common.internal.providers.oauth2;

public abstract class a_2 extends AuthorizationFragment {

    public final void g(boolean cancelledByUser) {
        cancelAuthorization(cancelledByUser);
    }
}
