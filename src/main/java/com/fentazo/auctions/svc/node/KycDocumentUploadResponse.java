package com.fentazo.auctions.svc.node;

/**
 * Answer to an identity document upload.
 */
public class KycDocumentUploadResponse extends GenericServerResponse {

    public KycRecord response;
}
