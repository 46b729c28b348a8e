package io.sentry;

/**
 * Shrunk Sentry callback, as SentryContextCallback implements it: c is called with a c1_2.
 */
public interface d1_2 {
    void c(c1_2 value);
}
