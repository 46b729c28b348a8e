package com.fentazo.auctions;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A registration step where the country is chosen: the label shows the chosen country; clearing it
 * (WebPageLinkHandler) forgets the choice. Its terms link is ClickableLinkSpan kind 0.
 */
public class CountryEntryFragment extends Fragment {

    public TextView selectionLabel;
    public String countryCode;

    public void onSelectionCleared() {
        countryCode = null;
    }
}
