package io.sentry.hints;

/**
 * Shrunk catch-all class: the constructor's number picks which of the merged classes it is.
 * 24: the handle LotController.queryLots gives when it starts no query; cancelling it does nothing.
 */
public final class f_2 implements query.QueryHandle {
    public final int c;

    public f_2(int c) {
        this.c = c;
    }

    @Override
    public void cancel() {
    }
}
