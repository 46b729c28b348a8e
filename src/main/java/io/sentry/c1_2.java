package io.sentry;

/**
 * Shrunk Sentry class that SentryContextCallback's callback is handed (BaseApplication.handleSentryCallback).
 */
public final class c1_2 {
}
