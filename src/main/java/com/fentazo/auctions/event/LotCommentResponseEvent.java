package com.fentazo.auctions.event;

/**
 * Posted when a comment on a lot was saved.
 */
public final class LotCommentResponseEvent {
}
