package pagination;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The list's pending page load (request) and the layout manager of the list it pages.
 */
public final class PaginationHelper {

    public LinearLayoutManager layoutManager;
    public PaginationRequest request;

    /** Drops the pending page load. */
    public void cancelPagination() {
        request = null;
    }
}
