package com.fentazo.auctions.svc.node;

/**
 * Base of the messages of the realtime sockets; id names the kind of message ("bid", "state",
 * "lot", ...) and picks the subclass when it is read (see RTMessageDeserializer).
 */
public class RTMessage {

    protected String id;

    public String getMessageType() {
        return id;
    }
}
