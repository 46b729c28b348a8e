/*
 * Holds a token cache record as ten public fields. The copy constructor gives the new record its
 * own Date objects for f and j and shares the strings with the source, so changing a copy's dates
 * leaves the source untouched. The third constructor fills the record from an account and a token
 * response. It derives the home account id, stores that id into the request params taken from the
 * response, and reads the expiry dates and ID token claims from the response.
 */
package com.microsoft.identity.common.internal.cache;

import tokens.TokenRequestParams;

import java.util.Date;

public final class b_2 {
    public b_2(){}
    public b_2(b_2 tokenCacheRecord) {
        this.b = tokenCacheRecord.b;
        this.a = tokenCacheRecord.a;
        this.c = tokenCacheRecord.c;
        this.d = tokenCacheRecord.d;
        this.e = tokenCacheRecord.e;
        // A null date stays null, and a non-null date is rebuilt from its millisecond time.
        this.f = tokenCacheRecord.f != null ? new Date(tokenCacheRecord.f.getTime()): tokenCacheRecord.f;
        this.g = tokenCacheRecord.g;
        this.h = tokenCacheRecord.h;
        this.i = tokenCacheRecord.i;
        this.j = tokenCacheRecord.j != null ? new Date(tokenCacheRecord.j.getTime()): tokenCacheRecord.j;
    }
    public b_2(com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory.g_2 authenticationHelper,
            com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory.d_2 account,
            com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory.i_2 tokenResponseRecord) {
        String homeAccountId = authenticationHelper.b(account);
        TokenRequestParams tokenRequestParams = com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory.g_2.a(tokenResponseRecord);
        tokenRequestParams.homeAccountId = homeAccountId;
        // The unboxed value is discarded, but a() must not return null, because unboxing null
        // throws.
        tokenResponseRecord.a().longValue();
        Date expiresOn = tokenResponseRecord.o;
        Date extendedExpiresOn = tokenResponseRecord.i;
        com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory.h_2 idTokenClaims = new com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory.h_2(tokenResponseRecord);
        this.b = homeAccountId;
        this.a = account.c();
        this.c = account.a();
        this.d = idTokenClaims.a;
        this.e = tokenResponseRecord.b();
        com.bumptech.glide.d_2.u(tokenRequestParams.token);
        this.h = tokenRequestParams.idToken;
        this.f = expiresOn;
        this.j = extendedExpiresOn;
        // g is true for every record built from a response and stays false under the no-argument
        // constructor.
        this.g = true;
        this.i = idTokenClaims.c;

    }
    public String d;

    public boolean g;

    public String b;

    public String a;

    public String c;

    public String e;

    public Date f;

    public Date j;

    public String h;

    public String i;
}
