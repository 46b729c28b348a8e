package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.CustomerDetailRecord;

/** Hears of the signed-in customer's record as the profile screens refresh it. */
public interface UserStateListener {

    void onUserProfileRefreshed(CustomerDetailRecord customerRecord);

    void onUserProfileRefreshError(Throwable error);
}
