/*
 * Forwards the payload of each Ably message on a subscribed channel to the auction event sink as
 * its string form; the manager shares one instance across all the channels it subscribes.
 */
package app.realtime;

import app.log.AppLog;

import io.ably.lib.types.Message;

import io.ably.lib.realtime.Channel;

public final class DataMessageListener implements Channel.MessageListener
{
    public final AuctionEventSink service;

    public DataMessageListener(AuctionEventSink sink)
    {
        this.service = sink;
    }

    // Real-time message callback
    @Override
    public final void onMessage(Message message)
    {
        message.data.toString();

        AppLog.dump();

        AuctionEventSink sink = this.service;
        sink.onData(message.data.toString());
    }
}
