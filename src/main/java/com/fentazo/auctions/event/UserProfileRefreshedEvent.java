package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CustomerDetailRecord;

/**
 * Posted (sticky) with the customer's refreshed details, readable as customerDetails and as
 * customerRecord.
 */
public final class UserProfileRefreshedEvent {

    public final CustomerDetailRecord customerDetails;

    public final CustomerDetailRecord customerRecord;

    public UserProfileRefreshedEvent(CustomerDetailRecord customerDetails) {
        this.customerDetails = customerDetails;
        this.customerRecord = customerDetails;
    }
}
