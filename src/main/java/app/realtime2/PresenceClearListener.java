package app.realtime2;

import java.util.concurrent.ConcurrentMap;

/**
 * Clears all channels kept by the channel manager on a state change.
 */
public final class PresenceClearListener implements RealtimeStateListener
{
	public final ChannelManager channels;
 
	public PresenceClearListener(ChannelManager channels)
	{
		this.channels = channels;
	}
 
	/**
	 * Any state change clears every entry, whatever its kind. No channel is detached here.
	 */
	@Override
	public void onStateChange(StateChangeEvent event)
	{
		((ConcurrentMap<String, RealtimeChannel>)channels.c).clear();
	}
}
