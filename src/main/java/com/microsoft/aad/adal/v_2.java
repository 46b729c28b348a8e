package com.microsoft.aad.adal;

/**
 * An interactive token request as the shrunk code names it: a, the activity it answers to (null
 * when nobody waits for the result); b, the request; c, its telemetry event.
 */
public final class v_2 {
    public Object a;
    public Request b;
    public b_2 c = new b_2();

    /** The request: s, its authority URL. */
    public static final class Request {
        public Object s;
        public String correlationId;

        /** The request's correlation id as the log lines show it. */
        public String a() {
            return "CorrelationId: " + correlationId;
        }
    }
}
