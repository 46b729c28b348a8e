package listeners;

/** Told when a selection is cleared. */
public interface ClearListener {

    void onClear();
}
