/*
 * Keeps one realtime channel per name for a client. getOrCreateChannel builds a candidate channel
 * and returns whichever instance was stored first. releaseChannel removes the entry for a name and
 * then detaches that channel.
 */
package app.realtime2;

import io.ably.lib.types.AblyException;

import java.util.concurrent.ConcurrentMap;

/**
 * Keeps all Realtime Channel instances for the particular Realtime client instance.
 */
public final class ChannelManager extends androidx.core.text.i_2
{
	public final RealtimeClient realtime;
	
	public ChannelManager(RealtimeClient realtime) {
		super(14, 0);
		this.realtime = realtime;
	}
 
	public RealtimeChannelBase getOrCreateChannel(String name)
	{
		try
		{
			RealtimeChannelBase channel = new RealtimeChannelBase(realtime, name);
			// With concurrent callers only one candidate is stored; the others receive the stored
			// channel and their own candidate is dropped.
			RealtimeChannelBase oldValue = (RealtimeChannelBase)(((ConcurrentMap<String, RealtimeChannel>)c).putIfAbsent(name, channel));
			if(oldValue != null) {
				return oldValue;
			}
 
			return channel;
		}
		catch(AblyException e) {
			// A failure while building the channel returns null instead of throwing.
			return null;
		}
	}
 
	public void releaseChannel(String name) {
		/* Release channel */
		RealtimeChannel channel = ((RealtimeChannelBase)((ConcurrentMap<String, RealtimeChannel>)c).remove(name));
 
		/* Detach channel */
		if(channel != null) {
			try {
				// The entry is removed before detaching, so a detach failure is only logged and
				// the name is already free for reuse.
				channel.detach();
			}
			catch(AblyException e) {
				com.bumptech.glide.c_2.R("ya.c", "Unexpected exception detaching channel; channelName = " + name, 6, e);
			}
		}
	}
}
