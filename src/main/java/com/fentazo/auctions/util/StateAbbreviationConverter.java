/*
 * Converts between region names and abbreviations using two parallel string arrays: US states by
 * default, or Canadian ones when the constructor flag is set. Both lookups reload the arrays from
 * resources on every call, scan them linearly ignoring case, and return null when nothing matches.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.fentazo.auctions.brentwoodwine.R;

public class StateAbbreviationConverter {

    //States and their abbreviations are kept in two string arrays
    //whose entries correspond by index

    private Context mContext;
    /**
     * Fixed at construction; selects which pair of arrays both lookups read.
     */
    private boolean mIsUsingCanadaStates = false;

    public StateAbbreviationConverter(Context context) {
        mContext = context;
    }

    public StateAbbreviationConverter(Context context, boolean canada) {
        mIsUsingCanadaStates = canada;
        mContext = context;
    }

    /**
     * The public names cross over to the private helpers: getState calls abbreviation(), which
     * turns an abbreviation into a full name, and getAbbreviation calls state().
     */
    public String getState(String abbreviation) {
        return abbreviation(abbreviation);
    }

    public String getAbbreviation(String state) {
        return state(state);
    }

    // Given the name of a state, return its abbreviation
    private String state(String aState) {
        String[] states = mContext.getResources().getStringArray(mIsUsingCanadaStates ? R.array
                .states_canada : R.array.states);
        String[] abbreviations = mContext.getResources().getStringArray(mIsUsingCanadaStates ? R
                .array.states_canada_abbreviations : R.array.states_abbreviations);
        // Relies on the two arrays sharing an order: a match at index 3 returns the abbreviation
        // at index 3. The first match wins, and a null argument matches nothing.
        for (int i = 0; i < states.length; i++) {
            if (states[i].equalsIgnoreCase(aState)) {
                return abbreviations[i];
            }
        }
        return null;
    }

    //Turns abbreviation into the full-form state
    private String abbreviation(String aState) {
        String[] states = mContext.getResources().getStringArray(mIsUsingCanadaStates ? R.array
                .states_canada : R.array.states);
        String[] abbreviations = mContext.getResources().getStringArray(mIsUsingCanadaStates ? R
                .array.states_canada_abbreviations : R.array.states_abbreviations);
        // Uses the same index pairing in reverse, so an abbreviation at index 4 returns the name
        // at index 4.
        for (int i = 0; i < abbreviations.length; i++) {
            if (abbreviations[i].equalsIgnoreCase(aState)) {
                return states[i];
            }
        }
        return null;
    }
}
