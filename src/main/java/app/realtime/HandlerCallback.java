/*
 * Delivers messages posted to one of a connection's handlers to its current sink, on that
 * handler's thread. Each instance is bound to one payload kind by messageType (0 a data string, 1
 * a ConnectionState, any other value a Throwable), so msg.what is not read and the handler a
 * message is sent to decides the cast.
 */
package app.realtime;

import android.os.Handler;
import android.os.Message;

public final class HandlerCallback implements Handler.Callback
{
    public final int messageType;
    public final RealtimeConnection owner;

    public HandlerCallback(RealtimeConnection owner, int messageType)
    {
        this.messageType = messageType;
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        // The sink is read at delivery time, so after disconnect sets it to null any queued
        // message is dropped.
        AuctionEventSink sink;
        switch (this.messageType) {
            case 0: // Data
                sink = this.owner.listener;
                if (null != sink && null != msg && null != msg.obj) {
                    sink.onData((String) msg.obj);
                }
                break;
            case 1: // State
                sink = this.owner.listener;
                if (null != sink && null != msg && null != msg.obj) {
                    sink.onConnectionState((ConnectionState) msg.obj);
                }
                break;
            default: // Error
                sink = this.owner.listener;
                if (null != sink && null != msg && null != msg.obj) {
                    sink.onError((Throwable) msg.obj);
                }
        }
        return true;
    }
}
