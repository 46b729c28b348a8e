package com.fentazo.auctions.svc.node;

/**
 * The server's current time in UTC.
 */
public class GetCurrentTimeUtcEntry extends GenericServerResponse {

    private CurrentTime response;

    public CurrentTime getResponse() {
        return response;
    }

    /**
     * The time as the server writes it.
     */
    public static class CurrentTime {
        private String date_time;

        public String getDateTime() {
            return date_time;
        }
    }
}
