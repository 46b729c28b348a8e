package com.fentazo.auctions.svc.node;

/**
 * Answer to an identity document upload, with no fields beyond the generic response.
 */
public class KycDocumentUploadResponse extends GenericServerResponse {
}
