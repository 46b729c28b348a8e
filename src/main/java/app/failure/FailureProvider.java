package app.failure;

/**
 * Provides a fast path to get an internal failure, which could be an error or exception.
 */
public abstract class FailureProvider {
    /**
     * Returns the stored failure directly, without going through any slower lookup path.
     */
    public abstract Throwable tryInternalFastPathGetFailure();
}
