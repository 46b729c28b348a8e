package com.fentazo.auctions;

/**
 * Hears the quantity picked in DeviceSession.
 */
public interface DeviceSessionListener {
    void onItemSelected(Object item);
}
