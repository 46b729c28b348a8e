package app.realtime2;

import io.ably.lib.realtime.CompletionListener;

/**
 * What PresenceItem pairs a presence message with: PresenceItem is the served
 * Presence.QueuedPresence (a message and the CompletionListener told of its outcome), so this is
 * that listener.
 */
public interface DefaultKeys extends CompletionListener {
}
