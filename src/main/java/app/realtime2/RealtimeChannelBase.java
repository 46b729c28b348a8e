/*
 * Builds a realtime channel and checks the client's rest object for an entry under the same name,
 * creating and storing one only when none is found.
 */
package app.realtime2;

import io.ably.lib.types.AblyException;

public final class RealtimeChannelBase extends RealtimeChannel
{
	public RealtimeChannelBase(RealtimeClient realtime, String name) throws AblyException
	{
		super(realtime, name);
		io.ably.lib.rest.a_2 restClient = realtime.rest;
		if(restClient.c.get(name) == null)
		{
			io.ably.lib.rest.d_2 restChannel = new io.ably.lib.rest.d_2(restClient.d, name);
			restClient.c.put(name, restChannel);
		}
	}
}
