package com.fentazo.auctions.ui.widget;

import android.view.View;

/** The document view's "view all" button: tells the view's OnViewAllClickListener, if one is set. */
final class ViewAllClickListener implements View.OnClickListener {
    private final DocumentView view;

    ViewAllClickListener(DocumentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        if (view.mOnViewAllClickListener != null) {
            view.mOnViewAllClickListener.onViewAllClick(clicked);
        }
    }
}
