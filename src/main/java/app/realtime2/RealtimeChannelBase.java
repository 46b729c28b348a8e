package app.realtime2;

import io.ably.lib.types.AblyException;

import java.util.concurrent.ConcurrentMap;

public final class RealtimeChannelBase extends RealtimeChannel
{
	public RealtimeChannelBase(RealtimeClient realtime, String name) throws AblyException
	{
		super(realtime, name);
		io.ably.lib.rest.a_2 restClient = realtime.rest;
		// This gives the REST client a channel with the same name. An existing one is kept, not
		// replaced.
		if(((io.ably.lib.rest.d_2)((ConcurrentMap<String, io.ably.lib.rest.d_2>)restClient.c).get(name)) == null)
		{
			io.ably.lib.rest.d_2 restChannel = new io.ably.lib.rest.d_2(restClient.d, name);
			((ConcurrentMap<String, io.ably.lib.rest.d_2>)restClient.c).put(name, restChannel);
		}
	}
}
