package com.fentazo.auctions.svc.node;

/**
 * The signed-in customer's details.
 */
public class CustomerDetailResponse extends GenericServerResponse {

    public CustomerDetailRecord response;
}
