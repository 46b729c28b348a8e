package com.fentazo.auctions.svc.node;

/**
 * Answer to a request to send the verification e-mail again.
 */
public class ResendEmailJobResponse extends GenericServerResponse {

    private int response_code;
    private String response;

    public int getResponseCode() {
        return response_code;
    }

    public String getResendEmailResponse() {
        return response;
    }
}
