package kotlinx.coroutines;

/**
 * Shrunk name of the default dispatcher (Dispatchers.getDefault()), as AdIdFutures reads it.
 */
public final class l0_2 {
    public static final CoroutineDispatcher a = Dispatchers.getDefault();

    private l0_2() {
    }
}
