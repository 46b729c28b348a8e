package tokens;

/**
 * The token parameters that the Azure AD token cache record (cache.b_2) reads.
 */
public class TokenRequestParams {
    public String homeAccountId;
    public String token;
    public String idToken;
}
