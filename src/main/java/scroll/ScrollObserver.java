package scroll;

/** Passes a list's scrolls on to its callback. */
public final class ScrollObserver {

    /** What a list's scroll is told to. */
    public interface Callback {
        void onScrolled();
    }

    public final Callback callback;

    public ScrollObserver(Callback callback) {
        this.callback = callback;
    }
}
