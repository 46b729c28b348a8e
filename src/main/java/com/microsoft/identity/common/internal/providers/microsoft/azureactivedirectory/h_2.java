package com.microsoft.identity.common.internal.providers.microsoft.azureactivedirectory;

/**
 * Shrunk Azure AD id token claims record that the token cache is given.
 */
public class h_2 {
}
