/*
 * Paging callback that asks DefaultAuctionQueryFragment to load its next page of results.
 */
package com.fentazo.auctions;

import android.text.TextUtils;

import com.fentazo.auctions.util.EndlessScrollListener;

import paging.LoadMoreHandler;

public final class QueryLoadMoreListener implements LoadMoreHandler, EndlessScrollListener.LoadMoreDataInterface {
    public final DefaultAuctionQueryFragment owner;

    public QueryLoadMoreListener(DefaultAuctionQueryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadMoreData() {
        DefaultAuctionQueryFragment fragment = this.owner;
        // A null or empty nextPage means there is nothing more to fetch, so the paging
        // controller's loading flag is cleared and no request is made.
        if (TextUtils.isEmpty(fragment.nextPage)) {
            fragment.pagingController.setLoading(false);
            return;
        }
        fragment.loadPage(fragment.nextPage);
    }
}
