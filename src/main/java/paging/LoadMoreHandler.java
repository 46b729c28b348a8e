package paging;

/** Asked for the next page when a paged list is scrolled to its end. */
public interface LoadMoreHandler {

    void onLoadMoreData();
}
