package com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory;

/**
 * Shrunk Azure AD token data record that the token cache is given.
 */
public class b_2 {
}
