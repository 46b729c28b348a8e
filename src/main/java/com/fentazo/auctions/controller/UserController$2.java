/*
 * Gson type token whose generic superclass carries CustomerDetailRecord, which is read through
 * reflection at runtime.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.google.gson.reflect.TypeToken;

class UserController$2 extends TypeToken<CustomerDetailRecord> {
    public UserController$2() {
    }
}
