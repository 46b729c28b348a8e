package query;

/**
 * A started query (LotController.queryLots) that its caller can cancel before its answer comes.
 */
public interface QueryHandle {
    void cancel();
}
