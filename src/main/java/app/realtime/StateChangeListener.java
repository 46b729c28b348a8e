/*
 * Translates Ably connection state changes into the app's ConnectionState for the manager's sink,
 * and once connected subscribes any channels queued in the manager's pendingChannels. It reads and
 * updates the manager's shared subscribedChannels list and uses its client, channel options and
 * message listener, so the manager must have created these first.
 */
package app.realtime;

import android.os.NetworkOnMainThreadException;

import app.log.AppLog;

import io.ably.lib.types.AblyException;

import java.util.ArrayList;

import io.ably.lib.realtime.Channel;
import io.ably.lib.realtime.ConnectionStateListener;

public final class StateChangeListener implements ConnectionStateListener
{
    public final AuctionChannelManager channel;

    public StateChangeListener(AuctionChannelManager channel)
    {
        this.channel = channel;
    }

    // Connection state change callback
    @Override
    public final void onConnectionStateChanged(ConnectionStateChange event)
    {
        event.current.name();

        AppLog.dump();

        // States other than these four, such as connecting or closed, produce no callback.
        switch (event.current) {
            case connected:
                channel.service.onConnectionState(ConnectionState.CONNECTED);
                // Register the channel subscriptions queued before the connection was up
                if (null != channel.pendingChannels && !channel.pendingChannels.isEmpty()) {
                    // The manager's constructor does not set pendingChannels, so it can be null,
                    // hence the check above.
                    ArrayList<String> channels = channel.pendingChannels;
                    DataMessageListener messageListener = channel.messageListener;
                    if (null != messageListener) {
                        AuctionEventSink mgr = channel.service;
                        if (null != mgr) {
                            // Every queued name is cleared after this pass, including any whose
                            // subscribe failed, so those are not retried on a later connect.
                            for (String name : channels) {
                                // Skipping names already in subscribedChannels keeps a channel
                                // queued twice, or subscribed meanwhile by subscribeLots, from
                                // getting a second listener.
                                if (channel.subscribedChannels.contains(name)) {
                                    continue;
                                }
                                try {
                                    // Subscribe to channel, set options and message listener
                                    Channel channelBase = channel.client.channels.get(name);
                                    // channelOptions carries rewind=1, asking Ably to replay the
                                    // channel's last message when it attaches.
                                    channelBase.setOptions(channel.channelOptions);
                                    channelBase.subscribe(messageListener);
                                    // The name is recorded only after subscribe returns, so a
                                    // channel that throws stays out of subscribedChannels; its
                                    // error goes to the sink and the loop continues.
                                    channel.subscribedChannels.add(name);
                                } catch (AblyException | NetworkOnMainThreadException e) {
                                    mgr.onError(e);
                                }
                            }
                            channel.subscribedChannels.toString();
                            AppLog.dump();
                        }
                    }
                    // Clean up pending channel subscriptions
                    channel.pendingChannels.clear();
                }
                break;
            case disconnected:
                final AuctionEventSink service = channel.service;
                service.onConnectionState(ConnectionState.DISCONNECTED);
                break;
            case failed:
                final AuctionEventSink auctionEventSink1 = channel.service;
                auctionEventSink1.onConnectionState(ConnectionState.ABLY_FAILED);
                break;
            case suspended:
                final AuctionEventSink auctionEventSink0 = channel.service;
                auctionEventSink0.onConnectionState(ConnectionState.ABLY_SUSPENDED);
                break;
        }
    }
}
