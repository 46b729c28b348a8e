package pagination;

/**
 * A page load waiting for the list's scrolling to settle: the loader and the page it loads.
 */
public final class PaginationRequest {

    /** Loads one page of the list. */
    public interface Loader {
        void load(int page);
    }

    public Loader loader;
    public int page;
}
