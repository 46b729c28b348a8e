package com.fentazo.auctions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list's labelled entries (TlvEntry), which SectionedArrayAdapter indexes by first letter.
 */
public class EntryOwner {
    public final List<TlvEntry> entries = new ArrayList<>();
}
