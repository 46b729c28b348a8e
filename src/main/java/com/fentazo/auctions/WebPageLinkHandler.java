/*
 * Link and clear callbacks for CountryEntryFragment: apply opens the named page in
 * WebViewActivity, and onClear empties the fragment's selection label and then calls its
 * onSelectionCleared.
 */
package com.fentazo.auctions;

import android.content.Intent;
import android.widget.TextView;

import com.fentazo.auctions.ui.WebViewActivity;

import functional.Mapper;
import listeners.ClearListener;

public final class WebPageLinkHandler implements Mapper, ClearListener {
    public final CountryEntryFragment fragment;

    public WebPageLinkHandler(CountryEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object page) {
        CountryEntryFragment fragment = this.fragment;
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.ARG_PAGE, (String) page);
        intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
        fragment.startActivity(intent);
        return null;
    }

    @Override
    public final void onClear() {
        CountryEntryFragment fragment = this.fragment;
        TextView textView = fragment.selectionLabel;
        if (textView != null) {
            textView.setText("");
        }
        fragment.onSelectionCleared();
    }
}
