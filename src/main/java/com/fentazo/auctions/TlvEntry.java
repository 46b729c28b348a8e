package com.fentazo.auctions;

/**
 * One entry of an EntryOwner's list; SectionedArrayAdapter files it under its label's first letter.
 */
public class TlvEntry {
    public String label;
}
