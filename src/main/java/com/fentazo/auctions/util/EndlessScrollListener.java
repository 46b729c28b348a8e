package com.fentazo.auctions.util;

import android.widget.AbsListView;

/**
 * Pages a list: when it is scrolled to within a few rows of its end and no page is loading, it
 * asks for the next one; the owner sets loading off when the page has come (or there is none).
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

    public interface LoadMoreDataInterface {
        void onLoadMoreData();
    }

    private static final int THRESHOLD = 3;

    private final LoadMoreDataInterface loadMore;
    private boolean loading;

    public EndlessScrollListener(LoadMoreDataInterface loadMore) {
        this.loadMore = loadMore;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - THRESHOLD) {
            loading = true;
            loadMore.onLoadMoreData();
        }
    }
}
