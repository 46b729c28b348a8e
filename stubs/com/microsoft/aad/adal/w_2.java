/*
 * Stands in for ADAL's authentication result (the app's shrunk com.microsoft.aad.adal.w_2), as
 * the Azure AD stand-in (n_2) hands it out: the access token and the signed-in user.
 */
package com.microsoft.aad.adal;

public class w_2 {

    /** The signed-in user; d is the account's displayable id (its email). */
    public static class User {
        public String d;
    }

    public String k_2;
    public User x;
    /** The id token issued with the access token. */
    public String z;
}
