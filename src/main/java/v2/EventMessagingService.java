package v2;

/** How the tenant's timed auctions send their updates: the event websocket or Ably. */
public enum EventMessagingService {
    EVENT_WS,
    ABLY
}
