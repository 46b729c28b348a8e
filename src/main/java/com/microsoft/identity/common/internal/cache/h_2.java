/*
 * Single-method interface taking auth token data and ID token claims, which may throw
 * ClientException.
 */
package com.microsoft.identity.common.internal.cache;

import com.microsoft.identity.common.exception.ClientException;

public interface h_2 {
    void b(com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory.b_2 authTokenData,
            com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory.h_2 idTokenClaims)
            throws ClientException;
}
