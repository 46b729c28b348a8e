package com.fentazo.auctions.adapter;

/** Hears the taps on the cards of a CreditCardAdapter (the card screen's presenter). */
public interface CreditCardListener {
}
