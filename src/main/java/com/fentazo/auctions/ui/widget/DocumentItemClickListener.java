package com.fentazo.auctions.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.fentazo.auctions.svc.node.DocumentEntry;

/** A tapped document row: hands its document to the view's OnDocumentSelectedListener, if one is set. */
final class DocumentItemClickListener implements AdapterView.OnItemClickListener {
    private final DocumentView view;

    DocumentItemClickListener(DocumentView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        if (view.mOnDocumentSelectedListener != null) {
            view.mOnDocumentSelectedListener.onDocumentSelected((DocumentEntry) parent.getItemAtPosition(position));
        }
    }
}
