package app.realtime2;

import io.ably.lib.types.PresenceMessage;

/**
 * Helper class that pairs a PresenceMessage with an associated object.
 */
public final class PresenceItem
{
	public final PresenceMessage message;
	public final DefaultKeys channel; 
	
	/**
	 * Both references are stored as given, and neither is checked for null.
	 */
	public PresenceItem(PresenceMessage message, CommandQueue channel) {
		this.message = message;
		this.channel = channel;
	}
}
