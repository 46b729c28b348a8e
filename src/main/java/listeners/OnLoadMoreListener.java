package listeners;

/**
 * Asked for the next page of a list scrolled near its end: the page wanted, the page size and how
 * many rows the list has.
 */
public interface OnLoadMoreListener {
    void onLoadMore(int page, int totalItemsCount, int recyclerViewSize);
}
