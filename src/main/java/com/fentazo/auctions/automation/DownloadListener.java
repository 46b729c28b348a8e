package com.fentazo.auctions.automation;

/**
 * Marker passed to logo prefetching; a non-null listener asks for an error event
 * when no graphics are configured.
 */
public interface DownloadListener {

    /** A logo file was written. */
    default void onDownloadCompleted() {
    }
}
