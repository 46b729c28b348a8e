package com.fentazo.auctions.event;

/**
 * Posted when the customer's identity document was uploaded and the customer reloaded.
 */
public final class KycDocumentUploadSuccessEvent {
}
