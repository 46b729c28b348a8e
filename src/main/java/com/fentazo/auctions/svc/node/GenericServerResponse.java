package com.fentazo.auctions.svc.node;

/**
 * Body every server call answers with: an error object when the call failed, and a top-level
 * message (set, for example, on a 503 from the service front end).
 */
public class GenericServerResponse {

    public ErrorMessage error;

    public String message;

    public boolean hasError() {
        return error != null;
    }

    public ErrorMessage getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
