package com.fentazo.auctions;

/** Marker interface. */
public interface Marker2 {}
