package com.fentazo.auctions.svc.node;

/**
 * Where the lots of a pickup-only auction are collected.
 */
public class PickupAddressEntry {

    public String line1;
    public String line2;
    public String city;
    public String state;
    public String postal_code;
    public String country;
}
