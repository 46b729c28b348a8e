/*
 * Serializable holder for a session's four token strings.
 */
package app.session;

import java.io.Serializable;

public class SessionData implements Serializable {
    public String accessToken;
    public String refreshToken;
    public String idToken;
    public String tokenType;

    public SessionData() {
    }

    /**
     * Copies all four fields from another instance; given null, every field stays null.
     */
    public SessionData(SessionData data) {
        if (data != null) {
            this.accessToken = data.accessToken;
            this.refreshToken = data.refreshToken;
            this.idToken = data.idToken;
            this.tokenType = data.tokenType;
        }
    }
}
