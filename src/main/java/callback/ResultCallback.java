package callback;

/**
 * Receives the answer to a request the screen made (e.g. a runtime permission): its request code
 * and whether it was granted.
 */
public interface ResultCallback {
    void onResultReceived(int requestCode, boolean resultOK);
}
