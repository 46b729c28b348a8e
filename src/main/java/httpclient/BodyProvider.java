package httpclient;

import org.json.JSONException;

/** Builds the body of the request about to be sent. */
public interface BodyProvider {
    String l() throws JSONException;
}
