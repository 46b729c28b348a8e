/*
 * States sent to onConnectionState; Ably's suspended and failed map to the ABLY_ values.
 */
package app.realtime;

public enum ConnectionState
{
    DISCONNECTED,
    CONNECTED,
    ABLY_SUSPENDED,
    ABLY_FAILED
}
